/*
 * Checks vehicle identification strings and plate strings, and formats plate strings for display,
 * with no shared state between the three functions. checkVIN rejects O, I, a wrong length or
 * unmapped characters, then compares a weighted sum modulo 11 with the ninth character.
 */
package com.cyterio.inspectionkit.utils

import java.util.Locale

object VinUtil {
    /**
     * A null input throws from the !! below instead of returning false.
     */
    fun checkVIN(vin: String?): Boolean {
        val weighted: MutableMap<Int, Int> = HashMap()
        val vinMap: MutableMap<Char, Int> = HashMap()
        weighted[1] = 8
        weighted[2] = 7
        weighted[3] = 6
        weighted[4] = 5
        weighted[5] = 4
        weighted[6] = 3
        weighted[7] = 2
        weighted[8] = 10
        weighted[9] = 0
        weighted[10] = 9
        weighted[11] = 8
        weighted[12] = 7
        weighted[13] = 6
        weighted[14] = 5
        weighted[15] = 4
        weighted[16] = 3
        weighted[17] = 2
        vinMap['0'] = 0
        vinMap['1'] = 1
        vinMap['2'] = 2
        vinMap['3'] = 3
        vinMap['4'] = 4
        vinMap['5'] = 5
        vinMap['6'] = 6
        vinMap['7'] = 7
        vinMap['8'] = 8
        vinMap['9'] = 9
        vinMap['A'] = 1
        vinMap['B'] = 2
        vinMap['C'] = 3
        vinMap['D'] = 4
        vinMap['E'] = 5
        vinMap['F'] = 6
        vinMap['G'] = 7
        vinMap['H'] = 8
        vinMap['J'] = 1
        vinMap['K'] = 2
        vinMap['M'] = 4
        vinMap['L'] = 3
        vinMap['N'] = 5
        vinMap['P'] = 7
        vinMap['R'] = 9
        vinMap['S'] = 2
        vinMap['T'] = 3
        vinMap['U'] = 4
        vinMap['V'] = 5
        vinMap['W'] = 6
        vinMap['X'] = 7
        vinMap['Y'] = 8
        vinMap['Z'] = 9

        //字符修正
        val vinUpper = vin!!.uppercase(Locale.ROOT)
        // This runs on the uppercased copy, so lowercase o and i fail too.
        if (vinUpper.indexOf("O") >= 0 || vinUpper.indexOf("I") >= 0) {
            return false
        }

        //长度判断
        if (vin.length != 17) {
            return false
        }

        //规则判断
        val vinChartArray = vinUpper.toCharArray()
        //加权求和
        var sumValue = 0
        for (i in vinChartArray.indices) {
            if (i != 8) {//第9位不参与计算
                val charValue = vinMap[vinChartArray[i]] ?: return false
                sumValue += charValue * weighted[i + 1]!!
            }
        }

        //结果和校验位校验
        val remainder = sumValue % 11
        // For example, a sum of 351 gives remainder 10, so the ninth character must be 'X'.
        if (remainder == 10) {
            return vinChartArray[8] == 'X'
        }
        val verificationCode = vinMap[vinChartArray[8]]
        // The digit test is needed because letters also map to numbers: with remainder 1, 'A' maps
        // to 1 yet still fails.
        return vinChartArray[8] in '0'..'9' && verificationCode != null && remainder == verificationCode
    }

    fun checkLicense(no: String): Boolean {
        // Any 7-character string passes without its contents being checked; only length 8 gets
        // character tests.
        if (no.length != 7) {
            if (no.length == 8) {
                val c = no[2]
                // These ranges cover ASCII a–z and A–Z; when index 2 is a letter, indices 4 to 7
                // must be digits.
                if ('a' <= c && c < '{' || 'A' <= c && c < '[') {
                    var index = 0
                    while (index < no.length) {
                        val c1 = no[index]
                        if (index > 3)
                            if (!('0' <= c1 && c1 < ':'))
                                return false
                        index++
                    }
                    return true
                }
                // Otherwise the string passes only if its last character is an ASCII letter.
                val last = no.last()
                if ('a' <= last && last < '{') return true
                val last1 = no.last()
                if ('A' <= last1 && last1 < '[') return true
            }
            return false
        }
        return true
    }

    fun getPlateNo(plateNo:String?):String{
        // Null counts as length 0, so it falls through and is returned as the text "null".
        if (plateNo?.length?:0 >6){
            val area = plateNo?.substring(0,2)?:""
            // Every occurrence of the first two characters gets a dot, e.g. "AB12345" becomes
            // "AB·12345".
            return plateNo?.replace(area,"$area·")?:"-"
        }
        return plateNo.toString()
    }
}
