/*
 * Supplies PCM samples to the Tencent AAI SDK through its PcmAudioDataSource interface. The
 * producer pushes samples with writeByte into a concurrent deque, and the SDK pulls fixed-length
 * blocks with read. start and stop do nothing, and clear drops any queued samples.
 */
package tech.pelvira.www.nani.widget

import android.os.SystemClock
import com.tencent.aai.audio.data.PcmAudioDataSource
import java.util.concurrent.ConcurrentLinkedDeque

class MyAudioDataSource : PcmAudioDataSource {
    private val shortList = ConcurrentLinkedDeque<Short>()
    /**
     * Set by the first read so that only that read sleeps one second. clear does not reset it.
     */
    private var first = false
    private val dataList: ConcurrentLinkedDeque<Short>
        get() = shortList

    fun writeByte(pcmData: ShortArray) {
        for (snt in pcmData) {
            shortList.add(snt)
        }
    }

    fun clear() {
        shortList.clear()
    }

    override fun start() {}
    override fun stop() {}

    //这里为true代表开启录音保存
    override fun isSetSaveAudioRecordFiles(): Boolean {
        return false
    }

    /**
     * The first read waits 1 s, and a short buffer waits 300 ms once, to let writeByte catch up.
     * If samples are still short, 0 is returned and they stay queued.
     */
    override fun read(audioPcmData: ShortArray?, length: Int): Int {
        // Samples go into a temporary array and are then copied out. A null audioPcmData throws in
        // arraycopy, which the catch turns into 0 after the samples were already polled.
        val bytes = ShortArray(length)
        try {
            if (!first) {
                first = true
                SystemClock.sleep(1000)
            }
            if (dataList.size < length) {
                SystemClock.sleep(300)
                // 缓存数据不足时等待300ms
                if (dataList.size < length) return 0
            }
            for (i in 0 until length) {
                // poll returns null on an empty deque, and unboxing that null throws. The catch
                // then returns 0.
                bytes[i] = dataList.poll()
            }
            System.arraycopy(bytes, 0, audioPcmData, 0, length)
        } catch (e: Exception) {
            return 0
        }
        return length
    }

    fun saveWaveFileCallBack(filePath: String?) {}
    fun savePcmFileCallBack(filePath: String?) {}
}
