/*
 * Draws one entry of a string list as a Compose element in a lazy list, picking a style from the
 * line's leading marker. Headings, subheadings, bullets, blank lines and plain text each get their
 * own size, color and padding.
 */
package com.jalvabex.app

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Light Markdown, rendered simply: one line per item
@Composable
fun LazyItemScope.LegalItemContent(items: List<String>, index: Int) {
    // index must lie within items, or this throws.
    val line = items[index]
    when {
        // A "## " line never matches here, because its second character is '#' and not a space.
        line.startsWith("# ") -> Text(line.removePrefix("# "),
            color = TextMain, fontSize = 17.sp, fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(bottom = 10.dp))
        line.startsWith("## ") -> Text(line.removePrefix("## "),
            color = Cyan, fontSize = 14.sp, fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(top = 10.dp, bottom = 6.dp))
        // For example, "- Data use" shows as "• Data use".
        line.startsWith("- ") -> Text("• " + line.removePrefix("- "),
            color = TextMain, fontSize = 12.sp, lineHeight = 18.sp,
            modifier = Modifier.padding(start = 4.dp, bottom = 4.dp))
        // Whitespace-only lines also become spacers, while "#Title" without a space falls through
        // to plain text.
        line.isBlank() -> Spacer(Modifier.height(8.dp))
        else -> Text(line, color = TextMain, fontSize = 12.sp,
            lineHeight = 18.sp, modifier = Modifier.padding(bottom = 4.dp))
    }
}
