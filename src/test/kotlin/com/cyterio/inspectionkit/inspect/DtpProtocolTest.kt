package com.cyterio.inspectionkit.inspect

import com.cyterio.inspectionkit.dtp.CrcAlgorithmFactory
import com.cyterio.inspectionkit.dtp.FieldListFormatException
import com.cyterio.inspectionkit.dtp.FieldListMsg
import com.cyterio.inspectionkit.dtp.InvalidChecksumException
import com.cyterio.inspectionkit.dtp.JsonMsg
import com.cyterio.inspectionkit.dtp.Msg
import com.cyterio.inspectionkit.dtp.MsgConsumer
import com.cyterio.inspectionkit.dtp.MsgConsumerDelegate
import com.cyterio.inspectionkit.dtp.ProtocolViolationException
import com.cyterio.inspectionkit.dtp.impl.FieldListSerializer
import com.cyterio.inspectionkit.dtp.metadata.CRC
import com.cyterio.inspectionkit.dtp.metadata.ValueField
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import java.nio.ByteBuffer
import java.util.Locale

/** The framing and checksum rules of the battery tester's DTP messages (read by BluetoothUtil). */
class DtpProtocolTest {

    /** BOM "ZC\n", version 1, header size 13, device 1, crc id, data type 21 (JSON), length, no padding. */
    private fun frame(crcId: Int, json: String): ByteArray = frame(crcId, json.toByteArray(), 21, 1)

    private fun frame(crcId: Int, data: ByteArray, dataType: Int, device: Int): ByteArray {
        val crcLen = CRC.getCrcInfoByIdentifier(crcId).length
        val header = ByteBuffer.allocate(13).put(byteArrayOf(90, 67, 10, 1, 13, device.toByte(), crcId.toByte(), dataType.toByte()))
            .putInt(data.size + crcLen).put(0).array()
        val body = header + data
        val crc = CrcAlgorithmFactory.Default.getCrcAlgorithmByIdentifier(crcId).compute(body)
        val crcBytes = ByteBuffer.allocate(8).putLong(crc).array().copyOfRange(8 - crcLen, 8)
        return body + crcBytes
    }

    private fun consume(bytes: ByteArray): List<Msg> {
        val got = mutableListOf<Msg>()
        MsgConsumer().apply {
            setDelegate(object : MsgConsumerDelegate {
                override fun onMsgReceived(msg: Msg) {
                    got += msg
                }

                override fun onCustomMsgReceived(bytes: ByteArray) {}
            })
        }.consume(bytes, 0, bytes.size)
        return got
    }

    @Test
    fun xmodemFrameIsAccepted() {
        val msgs = consume(frame(CRC.CRC16_XMODEM, """{"soc":85}"""))
        assertEquals("""{"soc":85}""", (msgs.single() as JsonMsg).text)
    }

    @Test(expected = InvalidChecksumException::class)
    fun corruptedFrameIsRejected() {
        val bytes = frame(CRC.CRC16_XMODEM, """{"soc":85}""")
        bytes[15] = '9'.code.toByte()
        consume(bytes)
    }

    @Test
    fun fourByteChecksumWithHighBitSetIsAccepted() {
        val payload = (0..50).map { """{"n":$it}""" }
            .first { CrcAlgorithmFactory.Default.getCrcAlgorithmByIdentifier(CRC.CRC32).compute(frame(CRC.CRC32, it).copyOf(13 + it.length)) >= 0x80000000L }
        assertEquals(payload, (consume(frame(CRC.CRC32, payload)).single() as JsonMsg).text)
    }

    @Test
    fun checksumsMatchTheirStandardCheckValues() {
        val check = "123456789".toByteArray()
        val expected = mapOf(
            CRC.CRC8 to 0xF4L, CRC.CRC16 to 0xBB3DL, CRC.CRC16_CCITT to 0x29B1L, CRC.CRC16_MODBUS to 0x4B37L,
            CRC.CRC16_KERMIT to 0x2189L, CRC.CRC16_XMODEM to 0x31C3L, CRC.CRC32 to 0xCBF43926L
        )
        expected.forEach { (id, value) ->
            assertEquals("crc id $id", value, CrcAlgorithmFactory.Default.getCrcAlgorithmByIdentifier(id).compute(check))
        }
    }

    /** Frames that can't be read are refused: an unknown protocol version, a header of another size. */
    @Test
    fun framesOfAnotherVersionOrHeaderSizeAreRefused() {
        val good = frame(CRC.CRC16_XMODEM, """{"soc":85}""")
        listOf(3 to 2, 4 to 12).forEach { (at, value) ->
            val bad = good.copyOf().also { it[at] = value.toByte() }
            assertThrows("byte $at = $value", ProtocolViolationException::class.java) { consume(bad) }
        }
    }

    /** The tester's plain-text battery report (no BOM) comes out whole, as one custom message, when the stream ends. */
    @Test
    fun aStreamWithoutTheBomIsOneCustomMessageAtItsEnd() {
        val custom = mutableListOf<String>()
        val consumer = MsgConsumer().apply {
            setDelegate(object : MsgConsumerDelegate {
                override fun onMsgReceived(msg: Msg) {}
                override fun onCustomMsgReceived(bytes: ByteArray) {
                    custom += String(bytes)
                }
            })
        }
        listOf("SOH: 85% 540CCA\n", "SOC: 90% 12.6V\n").forEach { consumer.consume(it.toByteArray(), 0, it.length) }
        assertEquals(emptyList<String>(), custom)
        consumer.end()
        assertEquals(listOf("SOH: 85% 540CCA\nSOC: 90% 12.6V\n"), custom)
    }

    /** A frame that comes in pieces, cut right after the BOM, inside and at the end of the header, is delivered once whole. */
    @Test
    fun aFrameCutInsideItsHeaderIsDeliveredWhenTheRestArrives() {
        val bytes = frame(CRC.CRC16_XMODEM, """{"soc":85}""")
        val got = mutableListOf<Msg>()
        val consumer = MsgConsumer().apply {
            setDelegate(object : MsgConsumerDelegate {
                override fun onMsgReceived(msg: Msg) {
                    got += msg
                }

                override fun onCustomMsgReceived(bytes: ByteArray) {}
            })
        }
        listOf(0, 3, 8, 13, bytes.size).zipWithNext().forEach { (from, to) -> consumer.consume(bytes, from, to - from) }
        assertEquals("""{"soc":85}""", (got.single() as JsonMsg).text)
    }

    /** A tread depth (float field) from the tire gauge is read on a device whose language writes 2,5 for 2.5. */
    @Test
    fun aFloatFieldIsReadUnderACommaDecimalLocale() {
        val fields = ByteBuffer.allocate(9).put(1).putShort(ValueField.tread_depth.toShort()).put(50).put(0).putFloat(2.5f).array()
        val msg = consume(frame(CRC.CRC16_XMODEM, fields, 11, 20)).single() as FieldListMsg
        val locale = Locale.getDefault()
        Locale.setDefault(Locale.GERMANY)
        try {
            msg.dump()
        } finally {
            Locale.setDefault(locale)
        }
        assertEquals(2.5, msg.fieldList.first().floatValue, 0.0)
    }

    /** A battery tester's text result (a string field) is dumped without being read as a number. */
    @Test
    fun aStringFieldIsDumpedWithoutParsingItAsANumber() {
        val fields = byteArrayOf(2) + "--battery_state_result--\nREPLACE,BATTERY\n\n".toByteArray()
        val msg = consume(frame(CRC.CRC16_XMODEM, fields, 11, 20)).single() as FieldListMsg
        msg.dump()
        assertEquals("REPLACE,BATTERY", msg.fieldList.first().stringValue)
    }

    /** In the text field list, a value line "--B" that names no field stays part of the value. */
    @Test
    fun aValueLineStartingWithTwoDashesKeepsItsText() {
        val text = "--battery_state_result--\nA\n\n--B\nC\n\n--cranking_voltage_status--\nLOW\n\n"
        val list = FieldListSerializer().deserialize(byteArrayOf(2) + text.toByteArray())
        assertEquals(listOf("A\n\n--B\nC", "LOW"), list.map { it.stringValue })
    }

    /** A text value that outgrows the 4096-byte value buffer after a line break is refused as a format error. */
    @Test(expected = FieldListFormatException::class)
    fun aValueOverflowingItsBufferAfterALineBreakIsAFormatError() {
        val text = "--battery_state_result--\n" + "A".repeat(4096) + "\nB\n\n"
        FieldListSerializer().deserialize(byteArrayOf(2) + text.toByteArray())
    }
}
