/*
 * Gathers the fixed, state-free pieces of the quotation screen: three icons and nine text labels,
 * each built once as a shared lambda instance. The icon lambdas take only the Composer and an Int
 * flags value. The label lambdas also receive a RowScope, which they ignore, so they fit content
 * slots that are laid out as a row.
 */
package com.cyterio.inspectionkit.composeUI.quotation.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.composeUI.comm.Colors

@Suppress("NonAsciiCharacters", "FunctionName", "UNCHECKED_CAST")
internal object `ComposableSingletons$QuotationScreenKt` {
    var `lambda-1`: Function2<Composer, Int, Unit> = composableLambdaInstance(521331990, false, @Composable {
        // Uses the stock Add vector at its default size; the content description ("add quotation
        // item") is what accessibility services read aloud.
        Icon(imageVector = Icons.Default.Add, contentDescription = "添加报价项目")
        Unit
    }) as Function2<Composer, Int, Unit>

    var `lambda-2`: Function2<Composer, Int, Unit> = composableLambdaInstance(1292641864, false, @Composable {
        // Draws an app drawable rather than a vector icon and shrinks it to 18dp; its description
        // reads "edit name".
        Icon(painter = painterResource(R.drawable.icon_edit_blue), contentDescription = "修改名称", modifier = Modifier.size(18.dp))
        Unit
    }) as Function2<Composer, Int, Unit>

    var `lambda-3`: Function2<Composer, Int, Unit> = composableLambdaInstance(1143632868, false, @Composable {
        // Rotating the vertical three-dot icon by 90 degrees lays the dots out horizontally, and
        // the opaque grey tint replaces the default content colour.
        Icon(imageVector = Icons.Default.MoreVert, contentDescription = "更多", modifier = Modifier.rotate(90f), tint = Color(0xFF777777))
        Unit
    }) as Function2<Composer, Int, Unit>

    /**
     * This label and the one in lambda-5 take their blue from the shared Colors object and differ
     * only in text and size: 12sp here, 14sp there.
     */
    var `lambda-4`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-2146647532, false, @Composable { _: RowScope ->
        Text(text = "添加配件", color = Colors.colorBlue, fontSize = 12.sp)
        Unit
    }) as Function3<RowScope, Composer, Int, Unit>

    var `lambda-5`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(1910850580, false, @Composable { _: RowScope ->
        Text(text = "+ 添加项目", color = Colors.colorBlue, fontSize = 14.sp)
        Unit
    }) as Function3<RowScope, Composer, Int, Unit>

    /**
     * The label is the Unicode minus sign, not an ASCII hyphen, drawn in the same black 20sp as
     * the plus label below so the two glyphs match.
     */
    var `lambda-6`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(912480421, false, @Composable { _: RowScope ->
        Text(text = "\u2212", color = Color.Black, fontSize = 20.sp)
        Unit
    }) as Function3<RowScope, Composer, Int, Unit>

    var `lambda-7`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-250068530, false, @Composable { _: RowScope ->
        Text(text = "+", color = Color.Black, fontSize = 20.sp)
        Unit
    }) as Function3<RowScope, Composer, Int, Unit>

    /**
     * This label and those in lambda-10 through lambda-12 set no colour or size, so they take the
     * text style and content colour of whatever slot hosts them.
     */
    var `lambda-8`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-1529014417, false, @Composable { _: RowScope ->
        Text(text = "确认报价")
        Unit
    }) as Function3<RowScope, Composer, Int, Unit>

    /**
     * Unlike the unstyled labels, the print label forces black text whatever the surrounding
     * content colour is.
     */
    var `lambda-9`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(2006333061, false, @Composable { _: RowScope ->
        Text(text = "打印", color = Color.Black)
        Unit
    }) as Function3<RowScope, Composer, Int, Unit>

    var `lambda-10`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-1435797485, false, @Composable { _: RowScope ->
        Text(text = "修改报价单")
        Unit
    }) as Function3<RowScope, Composer, Int, Unit>

    var `lambda-11`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-1558882070, false, @Composable { _: RowScope ->
        Text(text = "开始添加报价项目")
        Unit
    }) as Function3<RowScope, Composer, Int, Unit>

    var `lambda-12`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(1348518154, false, @Composable { _: RowScope ->
        Text(text = "重试")
        Unit
    }) as Function3<RowScope, Composer, Int, Unit>
}
