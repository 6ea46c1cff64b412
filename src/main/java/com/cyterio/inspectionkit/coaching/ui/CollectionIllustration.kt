/*
 * Chooses the picture shown for a coaching collection. The composable looks the slug up in a
 * private map of drawable resources and draws that image in a square of the given size. Any slug
 * not in the map gets a generic layers icon centred on a rounded tile tinted from the primary
 * colour. Neither branch sets a content description, so the picture carries no text for
 * accessibility.
 */
package com.cyterio.inspectionkit.coaching.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrilevioAiIcons
import com.cyterio.inspectionkit.composeUI.zhicheai.tint

/**
 * Every collection with bespoke art, keyed by collection slug. A collection absent here falls back to
 * the icon tile.
 */
private val CollectionIllustrations = mapOf(
    "accident_and_insurance" to R.drawable.coaching_collection_accident_and_insurance,
    "compliance_and_boundaries" to R.drawable.coaching_collection_compliance_and_boundaries,
    "delivery_and_aftercare" to R.drawable.coaching_collection_delivery_and_aftercare,
    "ev_front_desk" to R.drawable.coaching_collection_ev_front_desk,
    "evidence_and_old_parts" to R.drawable.coaching_collection_evidence_and_old_parts,
    "explain_inspection_findings" to R.drawable.coaching_collection_explain_inspection_findings,
    "first_week_at_reception" to R.drawable.coaching_collection_first_week_at_reception,
    "handle_difficult_moments" to R.drawable.coaching_collection_handle_difficult_moments,
    "keep_customers_returning" to R.drawable.coaching_collection_keep_customers_returning,
    "new_customer_first_visit" to R.drawable.coaching_collection_new_customer_first_visit,
    "price_objections_and_negotiation" to R.drawable.coaching_collection_price_objections_and_negotiation,
    "quote_and_additional_work" to R.drawable.coaching_collection_quote_and_additional_work,
    "refusal_and_win_back" to R.drawable.coaching_collection_refusal_and_win_back,
    "sell_packages_responsibly" to R.drawable.coaching_collection_sell_packages_responsibly,
    "warranty_and_three_guarantees" to R.drawable.coaching_collection_warranty_and_three_guarantees,
)

/**
 * The collection's own art when it has one, else the layers icon on a tinted rounded tile.
 *
 * [size] is the side of the square both branches fill.
 */
@Composable
fun CollectionIllustration(slug: String, size: Dp) {
    // The lookup matches the exact string, so an unknown, misspelled or differently cased slug
    // returns null and gets the fallback tile.
    val drawable = CollectionIllustrations[slug]
    if (drawable != null) {
        // The drawable is fitted into a size-by-size square with Image's default fit scaling, so
        // art with another aspect ratio leaves empty space instead of being cropped.
        Image(
            painter = painterResource(drawable),
            contentDescription = null,
            modifier = Modifier.size(size),
        )
        // Returning here stops the fallback tile from also being drawn after the art.
        return
    }
    // Clip comes before background so the tinted fill takes the rounded corners. The radius and
    // icon scale with size: at 48.dp the corners are 11.04.dp and the icon is 19.2.dp.
    Box(
        modifier = Modifier
            .size(size)
            .clip(RoundedCornerShape(size * 0.23f))
            .background(tint(PrilevioAiColors.primary, 0.10f)),
        contentAlignment = Alignment.Center,
    ) {
        // The icon is drawn in full primary colour over the faint tint, and the Box's
        // contentAlignment centres it.
        Icon(
            imageVector = PrilevioAiIcons.layers,
            contentDescription = null,
            modifier = Modifier.size(size * 0.40f),
            tint = PrilevioAiColors.primary,
        )
    }
}
