package com.jalvabex.app

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Shield
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** The three tabs: 0 dashboard, 1 account, 2 settings. */
@Composable
fun BottomNavigation(selectedTab: Int, onSelect: (Int) -> Unit) {
    NavigationBar(containerColor = Panel) {
        listOf("ГЛАВНАЯ" to Icons.Filled.Shield, "АККАУНТ" to Icons.Filled.Person, "НАСТРОЙКИ" to Icons.Filled.Settings).forEachIndexed { index, (label, icon) ->
            NavigationBarItem(
                selected = selectedTab == index,
                onClick = { onSelect(index) },
                icon = { Icon(icon, contentDescription = null) },
                label = { Text(label) },
                colors = NavigationBarItemDefaults.colors(
                    selectedIconColor = Ink, selectedTextColor = Cyan, indicatorColor = Cyan,
                    unselectedIconColor = TextMuted, unselectedTextColor = TextMuted
                )
            )
        }
    }
}
