/*
 * Encodes WebSocket frames into the sink. Close, ping and pong share writeControlFrame, which
 * limits payloads to 125 bytes and flushes. Data messages go through writeMessageFrame, which can
 * deflate and picks a 7-, 16- or 64-bit length. In client mode every payload is masked in place
 * with a fresh 4-byte key from random, using the shared maskCursor. sendClose sets closed, after
 * which every write throws. close only releases the deflater.
 */
package com.bralevex.library

import java.io.Closeable
import java.io.IOException
import java.util.Random
import okio.Buffer
import okio.BufferedSink
import okio.ByteString

/**
 * WebSocket 帧的低级编写器，负责写入帧头、客户端掩码以及可选的消息压缩。
 */
internal class WebSocketWriter(
    private val client: Boolean,//client/server
    private val sink: BufferedSink,//二进制 sink
    private val random: Random,
    private val perMessageDeflate: Boolean,
    private val noContextTakeover: Boolean,
    private val minimumDeflateSize: Long,
) : Closeable {
    /**
     * 活动消息的字节被累积到这里。
     */
    private val messageBuffer = Buffer()

    /**
     * [sink] 的缓冲区。
     */
    private val sinkBuffer = sink.buffer

    /**
     * 写入关闭帧后为 true。
     */
    private var closed: Boolean = false

    /** 用于压缩消息，首次需要时创建。 */
    private var messageDeflater: MessageDeflater? = null

    /**
     * 掩码密钥，仅客户端需要；每写一帧都会重新生成。
     */
    private val maskKey = if (client) ByteArray(4) else null

    /**
     * 用于对缓冲区中的负载进行掩码的游标，仅客户端需要。
     */
    private val maskCursor = if (client) Buffer.UnsafeCursor() else null

    /**
     * 写入控制帧，负载不能超过 125 字节。
     */
    @Throws(IOException::class)
    private fun writeControlFrame(formatOpcode: Int, payload: ByteString) {
        if (closed) throw IOException("closed")
        val length = payload.size
        // Control frames use only the 7-bit length form, so 125 is the largest length they can
        // carry.
        require(length <= 125) { "Payload size must be less than or equal to 125" }

        var b0 = formatOpcode

        // 设置 FIN 位
        b0 = b0 or 0x80

        sinkBuffer.writeByte(b0)
        if (client) {
            // The top bit of the second byte is the mask flag. With a length of 125 or less, the
            // result still fits in one byte.
            sinkBuffer.writeByte(length or 0x80)
            //帧块及掩码的乱数
            random.nextBytes(maskKey!!)
            sinkBuffer.write(maskKey)

            if (length > 0) {
                // The sink buffer may still hold unsent bytes, including this frame's header and
                // key. Recording the offset lets masking start exactly at the payload.
                val payloadStart = sinkBuffer.size
                sinkBuffer.write(payload)
                sinkBuffer.readAndWriteUnsafe(maskCursor!!)
                // Seeking to payloadStart keeps the header and mask key out of toggleMask.
                maskCursor.seek(payloadStart)

                WebSocketProtocol.toggleMask(maskCursor, maskKey)
                // The cursor is closed so it can be opened again for the next frame.
                maskCursor.close()
            }
        } else {
            //添加长度 payload
            sinkBuffer.writeByte(length)
            sinkBuffer.write(payload)
        }

        // Control frames are flushed at once, while message frames only emit.
        sink.flush()
    }

    override fun close() {
        messageDeflater?.close()
    }

    /**
     * 发送包含状态码和可选原因的关闭帧。如果[code]为0且[reason]为null，则关闭帧负载为零字节。
     * 非零的[code]会先经过校验。发送关闭帧后不能再发送其他帧。
     */
    @Throws(IOException::class)
    fun sendClose(code: Int, reason: ByteString?) {
        var payload = ByteString.EMPTY
        // The payload is a two-byte code followed by the reason. For example, code 1000 with a
        // 3-byte reason gives 5 bytes. A reason with code 0 is written after a zero code, and a
        // reason longer than 123 bytes fails the 125-byte check.
        if (code != 0 || reason != null) {
            if (code != 0) {
                WebSocketProtocol.validateCloseCode(code)
            }
            val buffer = Buffer()
            buffer.writeShort(code)
            if (reason != null) {
                buffer.write(reason)
            }
            payload = buffer.readByteString()
        }
        try {
            // 8：关闭帧操作码
            writeControlFrame(8, payload)
        } finally {
            // The flag is set even if the write fails, so no later frame is attempted.
            closed = true
        }
    }

    @Throws(IOException::class)
    fun writePing(payload: ByteString) {
        // 9：ping 帧操作码
        writeControlFrame(9, payload)
    }

    @Throws(IOException::class)
    fun writePong(payload: ByteString) {
        // 10：pong 帧操作码
        writeControlFrame(10, payload)
    }

    /**
     * 写入一个消息帧，[formatOpcode] 为操作码，[data] 为要发送的数据。
     */
    @Throws(IOException::class)
    fun writeMessageFrame(formatOpcode: Int, data: ByteString) {
        if (closed) throw IOException("closed")
        //将要发送的数据写入缓存临时结构中
        messageBuffer.write(data)

        // 设置 FIN 位；启用压缩且数据足够大时压缩消息并设置 RSV1 位
        var b0 = formatOpcode or 0x80
        // The size check uses the uncompressed data. The deflater is created on first use and then
        // reused.
        if (perMessageDeflate && data.size >= minimumDeflateSize) {
            val deflater = messageDeflater ?: MessageDeflater(noContextTakeover).also {
                messageDeflater = it
            }
            deflater.deflate(messageBuffer)
            // 0x40 is the RSV1 bit, which marks the frame as compressed.
            b0 = b0 or 0x40
        }

        // Taken after any compression, so the length field describes the bytes actually sent.
        val dataSize = messageBuffer.size
        sinkBuffer.writeByte(b0)

        // 客户端需设置掩码位
        var b1 = if (client) 0x80 else 0

        // For example, 100 bytes go in the second byte, 300 bytes write 126 then 0x012C, and 70000
        // bytes write 127 then an 8-byte length.
        when {
            dataSize <= 125L -> {
                //负载长度（7位）
                b1 = b1 or dataSize.toInt()
                sinkBuffer.writeByte(b1)
            }
            dataSize <= 65535L -> {
                // 126，随后为16位无符号长度
                b1 = b1 or 126
                sinkBuffer.writeByte(b1)
                //写入16位长度
                sinkBuffer.writeShort(dataSize.toInt())
            }
            else -> {
                // 127，随后为64位长度
                b1 = b1 or 127
                sinkBuffer.writeByte(b1)
                sinkBuffer.writeLong(dataSize)
            }
        }

        // 客户端需要生成掩码密钥并对负载进行掩码
        if (client) {
            random.nextBytes(maskKey!!)
            sinkBuffer.write(maskKey)
            if (dataSize > 0L) {
                messageBuffer.readAndWriteUnsafe(maskCursor!!)
                // messageBuffer holds only this message, so masking starts at offset 0.
                maskCursor.seek(0L)

                WebSocketProtocol.toggleMask(maskCursor, maskKey)
                maskCursor.close()
            }
        }
        // Moving exactly dataSize bytes empties messageBuffer for the next message.
        sinkBuffer.write(messageBuffer, dataSize)
        // emit pushes the buffered bytes to the underlying sink without forcing a flush.
        sink.emit()
    }
}
