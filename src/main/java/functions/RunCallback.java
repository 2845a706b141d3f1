package functions;

import kotlin.jvm.functions.Function0;

/**
 * A no-argument Kotlin function type, {@code () -> Any?}, under the name the Java suppliers implement. Being a
 * {@link Function0}, an instance can be passed wherever Kotlin code expects such a lambda.
 */
public interface RunCallback extends Function0<Object> {
}
