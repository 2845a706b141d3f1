package br.com.lanlelin.jaya.vagas.datasource.model

import android.os.Parcel

/*
 * Small helpers for the hand-written Parcelables of this package: nullable boxed values and
 * lists of Long, which Parcel has no direct method for.
 */

internal fun Parcel.writeNullableBoolean(value: Boolean?) = writeValue(value)

internal fun Parcel.readNullableBoolean(): Boolean? = readValue(Boolean::class.java.classLoader) as Boolean?

internal fun Parcel.writeNullableInt(value: Int?) = writeValue(value)

internal fun Parcel.readNullableInt(): Int? = readValue(Int::class.java.classLoader) as Int?

internal fun Parcel.writeBool(value: Boolean) = writeByte(if (value) 1 else 0)

internal fun Parcel.readBool(): Boolean = readByte() != 0.toByte()

internal fun Parcel.writeLongList(list: List<Long>) = writeLongArray(list.toLongArray())

internal fun Parcel.readLongList(): List<Long> = createLongArray()?.toList() ?: emptyList()

internal fun Parcel.readStringList(): List<String> = createStringArrayList() ?: emptyList()
