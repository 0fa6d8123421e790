/*
 * Pooled, reference-counted log record. populate fills the fields, and retain and release move the
 * count. The release that brings the count to zero hands the event to
 * LogEventFactory.FACTORY.recycle, and tryAcquire can then claim it again with a count of one.
 * consumeSequence clears every field and returns the old sequence. Ordering and equality use only
 * sequence and device time.
 */
package app.logging

import app.config.LogRecord
import java.util.Objects
import kotlin.math.sign

class LogEvent2
() : LogRecord {

    override fun getTag():String? = tag
    // getLevel, getSequence and getDeviceTime cast nullable fields, so they throw on an event that
    // is not yet populated or has been cleared by consumeSequence.
    override fun getLevel():Int = level as Int
    override fun getSequence():Int = sequence as Int
    override fun getRoot():String? = root
    override fun getThread():String? = thread
    override fun getSession():Any? = session
    override fun getServerTime():Long? = serverTime
    override fun getDeviceTime():Long = deviceTime as Long

    // Orders by sequence, then by device time, with null counting as zero. Sequences 5 and 3 give
    // 1; equal sequences with device times 1000 and 2000 give -1.
    override fun compareTo(other:LogRecord) = ((sequence?:0) - other.getSequence()).sign.let { if (0 == it) ((deviceTime?:0L) - other.getDeviceTime()).sign else it }
    override fun equals(other:Any?) = when {
        other !is LogEvent2 -> false
        other === this -> true
        else -> sequence == other.sequence && deviceTime == other.deviceTime
    }

    override fun hashCode() = Objects.hash(sequence, deviceTime)

    override fun toString():String = tag ?: "null"

    @JvmField var sequence: Int? = null
    @JvmField var serverTime: Long? = null
    @JvmField var deviceTime: Long? = null
    @JvmField var level: Int? = null
    @JvmField var root: String? = null
    @JvmField var tag: String? = null
    @JvmField var thread: String? = null
    @JvmField var session:Any? = null
    // A new event starts with one reference. retain, release and tryAcquire all change the count
    // while holding this object's lock.
    @JvmField var refCount = 1

    override fun retain(): LogEvent2 = this.also { synchronized(it){ ++refCount } }

    fun populate(sequence:Int, serverTime:Long?, deviceTime:Long, level:Int, root:String?, tag:String?, thread:String?, session:Any?):LogEvent2 = apply {
        this.sequence = sequence
        this.serverTime = serverTime
        this.deviceTime = deviceTime
        this.level = level
        this.root = root
        this.tag = tag
        this.thread = thread
        this.session = session
    }

    fun consumeSequence():Int {
        val result = sequence ?: 0
        sequence = null
        serverTime = null
        deviceTime = null
        level = null
        root = null
        tag = null
        thread = null
        session = null
        return result
    }

    // Reuses a released event by resetting its reference count
    fun tryAcquire(): LogEvent2? = this.takeIf { synchronized(it){ if (0 == refCount) { refCount = 1; true } else false } }

    // Hands the event back to the factory once the last reference is released
    override fun release(): Int = synchronized(this){ --refCount }.also { if (0 == it) LogEventFactory.FACTORY.recycle(this) }
}
