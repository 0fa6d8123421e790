/*
 * Converts MigrationTrialInfo to and from a JSON object with the keys timestamp and
 * requiredDaysBeforeNextTrial, handing each value to Moshi's primitive long and int adapters.
 * Reading accepts the keys in any order and skips unknown names. The object is built only after
 * the closing brace, so both keys are required and neither may be null. Writing always emits both
 * keys with timestamp first.
 */
package com.fenvevo.migration

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("RedundantVisibilityModifier")
public class MigrationTrialInfoJsonAdapter(moshi: Moshi) : JsonAdapter<MigrationTrialInfo>() {
  /**
   * The position in this list is what selectName returns: 0 for timestamp, 1 for the day count,
   * and -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("timestamp",
      "requiredDaysBeforeNextTrial")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "timestamp")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "requiredDaysBeforeNextTrial")

  public override fun fromJson(reader: JsonReader): MigrationTrialInfo {
    var timestamp: Long? = null
    var requiredDaysBeforeNextTrial: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        // An explicit null fails here, while a missing key fails below after endObject. If a key
        // is repeated, its last value wins.
        0 -> timestamp = this.longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp",
            "timestamp", reader)
        1 -> requiredDaysBeforeNextTrial = this.intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("requiredDaysBeforeNextTrial", "requiredDaysBeforeNextTrial",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"timestamp":5} ends with a missing-property error naming
    // requiredDaysBeforeNextTrial.
    return MigrationTrialInfo(
        timestamp = timestamp ?: throw Util.missingProperty("timestamp", "timestamp", reader),
        requiredDaysBeforeNextTrial = requiredDaysBeforeNextTrial ?: throw
            Util.missingProperty("requiredDaysBeforeNextTrial", "requiredDaysBeforeNextTrial",
            reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: MigrationTrialInfo?): Unit {
    // A null value is rejected outright, so nullable values must go through a nullSafe() wrapper
    // of this adapter.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("timestamp")
    this.longAdapter.toJson(writer, value_.timestamp)
    writer.name("requiredDaysBeforeNextTrial")
    this.intAdapter.toJson(writer, value_.requiredDaysBeforeNextTrial)
    writer.endObject()
  }

  /**
   * 40 is only the builder's starting capacity and does not limit the text.
   */
  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("MigrationTrialInfo").append(')') }
}
