/*
 * Keeps running revenue totals per ad type in the private "zad_local_setting" shared preferences.
 * Each recorder stores one JSON object under a key built from its name. Every read or write loads
 * that object, and the validator decides whether its signature still holds; if it does not, a
 * fresh signed object replaces it. recordRevenueForType checks its input, adds to the stored total
 * and commits the object back. getDailyRevenueForType reads a single total, and clearRevenueRecord
 * deletes the key.
 */
package com.velsavan.ad.tracking.recorder

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.velsavan.ad.common.AdConstant
import com.velsavan.core.LogTool

class AdRevenueTimeRecorder(val name: String, val validator: RecorderValidator, val context: Context) {
    companion object Recorders {
        private lateinit var defaultDailyRecorder: AdRevenueTimeRecorder

        /**
         * Creates a new "Default" recorder on every call and overwrites the cached field. All such
         * instances read and write the same stored key.
         */
        fun getDefaultDialyRecorder(context: Context): AdRevenueTimeRecorder {
            defaultDailyRecorder = createDailyRecorder("Default", context)
            return defaultDailyRecorder
        }

        fun createDailyRecorder(name: String, context: Context): AdRevenueTimeRecorder {
            // DailyValidator is used as the signature check when none is given.
            return createDailyRecorder(name, DailyValidator(), context)
        }

        fun createDailyRecorder(name: String, validator: RecorderValidator, context: Context): AdRevenueTimeRecorder {
            LogTool.v("tortanix", "createDailyRecorder: $name with validator: $validator in context: $context")
            return AdRevenueTimeRecorder(name, validator, context)
        }
    }

    private val logTag = "AdRevenueTimeRecorder"
    /**
     * Recorders with the same name share this key and therefore the same totals.
     */
    val storeKey = "CurrentDayRecord_" + name

    fun clearRevenueRecord() {
        val sp: SharedPreferences = context.getSharedPreferences("zad_local_setting", Context.MODE_PRIVATE)

        sp.edit()
            .remove(storeKey)
            .commit()
        LogTool.i(logTag, "revenue record of $name is cleared.")
    }

    fun getDailyRevenueForType(type: String): Double {
        try {
            val sp: SharedPreferences = context.getSharedPreferences("zad_local_setting", Context.MODE_PRIVATE)
            val recordSet = loadRecordSet(sp)
            // A missing type gives 0.0, and any failure, such as a non-numeric value, is caught
            // and also gives 0.0.
            return recordSet[type]?.asDouble ?: 0.0
        } catch (e: Exception) {
            e.printStackTrace()
            return 0.0
        }
    }

    fun loadRecordSet(sp: SharedPreferences): JsonObject {
        val json = sp.getString(storeKey, "")
        // An absent key, unparsable text and non-object JSON all end up as an empty JsonObject,
        // which then goes to the validator.
        val recordSet: JsonObject = try {
            val element = JsonParser.parseString(json)
            if (element.isJsonObject) {
                element.asJsonObject
            } else {
                JsonObject()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            JsonObject()
        }
        return if (validator.checkRecordSetSignatureValid(recordSet)) {
            recordSet.deepCopy()
        } else {
            // the recordSet is based on illegal contract, resetting to brand new state.
            validator.createNewRecordSetWithSignature()
        }
    }

    fun recordRevenueForType(revenue: Double, type: String): Boolean {
        // Zero revenue is accepted. Negative amounts and unrecognized ad types return false before
        // storage is touched.
        if (revenue < 0.0) {
            LogTool.e(logTag, "[${name}]recordRevenue $revenue ForType $type failed, revenue must >=0")
            return false
        }
        if (!AdConstant.getAllAdTypes().contains(type)) {
            LogTool.e(logTag, "[${name}]recordRevenue $revenue forType $type failed, unrecognized adtype.")
            return false
        }
        val sp: SharedPreferences = context.getSharedPreferences("zad_local_setting", Context.MODE_PRIVATE)

        val recordSet = loadRecordSet(sp)

        var previousRevenue = 0.0
        try {
            // If the stored value cannot be read as a number, it is logged and treated as 0.0, so
            // the total restarts from this revenue.
            val element = recordSet.get(type)
            if (null != element) {
                previousRevenue = element.asDouble
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


        // This is plain double addition. For example, a stored 0.2 plus a revenue of 0.1 stores
        // 0.30000000000000004.
        val newRevenue = previousRevenue + revenue
        recordSet.addProperty(type, newRevenue)
        // The whole object is written back, keeping the totals of other types alongside the
        // updated one.
        sp.edit()
            .putString(storeKey, recordSet.toString())
            .commit()

        LogTool.i(logTag, "record revenue $revenue for adtype $type succeed, new revenue: $newRevenue")

        return true
    }
}
