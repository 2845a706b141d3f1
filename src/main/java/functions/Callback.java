package functions;

import kotlin.jvm.functions.Function1;

/**
 * A one-argument Kotlin function type, {@code (Any?) -> Any?}, under the name the Java dispatchers implement. Being a
 * {@link Function1}, an instance can be passed wherever Kotlin code expects such a lambda.
 */
public interface Callback extends Function1<Object, Object> {
}
