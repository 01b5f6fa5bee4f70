// Stand-in for OkHttps 2.5.0's Gson converter (not served at that version here): written against 2.5.0's MsgConvertor.
package com.ejlchina.okhttps

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.InputStream
import java.io.InputStreamReader
import java.lang.reflect.Type
import java.nio.charset.Charset

/** Reads and writes JSON bodies with Gson. */
class GsonMsgConvertor(private val gson: Gson = Gson()) : MsgConvertor {

    override fun mediaType() = "application/json"

    override fun toMapper(input: InputStream, charset: Charset): Mapper = GsonMapper(parse(input, charset).asJsonObject)

    override fun toArray(input: InputStream, charset: Charset): Array = GsonArray(parse(input, charset).asJsonArray)

    override fun serialize(obj: Any?, charset: Charset): ByteArray = gson.toJson(obj).toByteArray(charset)

    override fun <T : Any?> toBean(type: Type, input: InputStream, charset: Charset): T =
        InputStreamReader(input, charset).use { gson.fromJson(it, type) }

    override fun <T : Any?> toList(type: Class<T>, input: InputStream, charset: Charset): MutableList<T> =
        toArray(input, charset).let { array -> (array as GsonArray).json.map { gson.fromJson(it, type) }.toMutableList() }

    private fun parse(input: InputStream, charset: Charset): JsonElement = InputStreamReader(input, charset).use { JsonParser.parseReader(it) }

    private class GsonMapper(val json: JsonObject) : Mapper {
        override fun size() = json.size()
        override fun isEmpty() = json.size() == 0
        override fun getMapper(key: String): Mapper? = json.get(key)?.takeIf { it.isJsonObject }?.let { GsonMapper(it.asJsonObject) }
        override fun getArray(key: String): Array? = json.get(key)?.takeIf { it.isJsonArray }?.let { GsonArray(it.asJsonArray) }
        override fun getBool(key: String) = json.get(key)?.takeIf { it.isJsonPrimitive }?.asBoolean ?: false
        override fun getInt(key: String) = json.get(key)?.takeIf { it.isJsonPrimitive }?.asInt ?: 0
        override fun getLong(key: String) = json.get(key)?.takeIf { it.isJsonPrimitive }?.asLong ?: 0L
        override fun getFloat(key: String) = json.get(key)?.takeIf { it.isJsonPrimitive }?.asFloat ?: 0f
        override fun getDouble(key: String) = json.get(key)?.takeIf { it.isJsonPrimitive }?.asDouble ?: 0.0
        override fun getString(key: String): String? = json.get(key)?.let { if (it.isJsonPrimitive) it.asString else if (it.isJsonNull) null else it.toString() }
        override fun has(key: String) = json.has(key)
        override fun keySet(): MutableSet<String> = json.keySet()
        override fun toString() = json.toString()
    }

    private class GsonArray(val json: JsonArray) : Array {
        override fun size() = json.size()
        override fun isEmpty() = json.size() == 0
        override fun getMapper(index: Int): Mapper? = json.get(index).takeIf { it.isJsonObject }?.let { GsonMapper(it.asJsonObject) }
        override fun getArray(index: Int): Array? = json.get(index).takeIf { it.isJsonArray }?.let { GsonArray(it.asJsonArray) }
        override fun getBool(index: Int) = json.get(index).takeIf { it.isJsonPrimitive }?.asBoolean ?: false
        override fun getInt(index: Int) = json.get(index).takeIf { it.isJsonPrimitive }?.asInt ?: 0
        override fun getLong(index: Int) = json.get(index).takeIf { it.isJsonPrimitive }?.asLong ?: 0L
        override fun getFloat(index: Int) = json.get(index).takeIf { it.isJsonPrimitive }?.asFloat ?: 0f
        override fun getDouble(index: Int) = json.get(index).takeIf { it.isJsonPrimitive }?.asDouble ?: 0.0
        override fun getString(index: Int): String? = json.get(index).let { if (it.isJsonPrimitive) it.asString else if (it.isJsonNull) null else it.toString() }
        override fun toString() = json.toString()
    }
}
