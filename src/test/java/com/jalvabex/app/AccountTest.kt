package com.jalvabex.app

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.Lifecycle
import java.time.Instant
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.ApiStandIn

/** The Account tab's jobs against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    @get:Rule val rule = AppRule()

    private val token get() = rule.prefs.getString("access_token", null)!!

    private fun openAccountTab() {
        rule.launchAndWaitForNodes()
        rule.click("АККАУНТ")
        rule.waitForText("КЛЮЧ VPN")
    }

    private fun closeDialog() = rule.compose.onAllNodesWithContentDescription("Закрыть").onLast().performClick()

    @Test
    fun planPaymentOpensThePaymentPageAndAccessChangesOnlyOncePaid() {
        openAccountTab()
        val endsAt = ApiStandIn.account(token)!!.getLong("ends_at")
        rule.click("КУПИТЬ ДОСТУП")
        rule.waitForText("ТАРИФЫ")
        rule.click("3 МЕСЯЦА")
        // While the server holds the request, the button shows a spinner in place of its label.
        synchronized(ApiStandIn::class.java.getDeclaredField("lock").apply { isAccessible = true }.get(ApiStandIn)) {
            rule.click("🔒 ОПЛАТИТЬ")
            rule.compose.onNodeWithText("🔒 ОПЛАТИТЬ").assertDoesNotExist()
        }
        rule.compose.waitUntil { shadowOf(rule.app).peekNextStartedActivity() != null }
        val payment = ApiStandIn.account(token)!!.getJSONArray("payments").getJSONObject(0)
        assertEquals("3_months", payment.getString("plan"))
        assertEquals("pending", payment.getString("status"))
        assertEquals("https://pay.nodeline-api.example/checkout/${payment.getString("payment_id")}", shadowOf(rule.app).nextStartedActivity.dataString)
        assertEquals(endsAt, ApiStandIn.account(token)!!.getLong("ends_at"))
        // Paid in the browser; coming back to the app reloads the access.
        ApiStandIn.markPaid(payment.getString("payment_id"))
        rule.scenario!!.moveToState(Lifecycle.State.STARTED).moveToState(Lifecycle.State.RESUMED)
        rule.waitForText("ПРОДЛИТЬ ПОДПИСКУ")
        rule.waitForText("ПОДПИСКА")
        rule.click("ГЛАВНАЯ")
        rule.waitForText("ПРОДЛИТЬ")
    }

    @Test
    fun payWithoutAProfileSaysItIsNotSynced() {
        ApiStandIn.stop()
        rule.launch()
        rule.click("АККАУНТ")
        rule.click("КУПИТЬ ДОСТУП")
        rule.click("🔒 ОПЛАТИТЬ")
        rule.waitForText("Профиль ещё не синхронизирован")
    }

    @Test
    fun promoCodeAddsItsDaysOnceAndEmptyOrUsedCodesAreRefused() {
        openAccountTab()
        rule.click("Активировать код")
        rule.click("АКТИВИРОВАТЬ")
        rule.waitForText("Введите промокод или код друга.")
        rule.compose.onNode(hasSetTextAction()).performTextInput("welcome7")
        rule.click("АКТИВИРОВАТЬ")
        rule.waitForText("Код активирован. Добавлено 7 дней.", substring = true)
        val endsAt = formatPromoEndDate(Instant.ofEpochMilli(ApiStandIn.account(token)!!.getLong("ends_at")).toString())
        rule.waitForText("Доступ до $endsAt")
        rule.compose.onNode(hasSetTextAction()).performTextInput("WELCOME7")
        rule.click("АКТИВИРОВАТЬ")
        rule.waitForText("Код не активирован. Проверьте написание, срок действия и не использовали ли вы его раньше.")
    }

    @Test
    fun historyShowsNoneThenThePendingPaymentThenTheFailure() {
        openAccountTab()
        rule.scrollAndClick("История операций")
        rule.waitForText("Операций пока нет")
        closeDialog()
        runBlocking { NodeLineApi.createPayment(token, "1_month") }
        rule.click("История операций")
        rule.waitForText("1 месяц")
        rule.waitForText("ОЖИДАЕТСЯ")
        closeDialog()
        ApiStandIn.stop()
        rule.click("История операций")
        rule.waitForText("Не удалось загрузить историю операций. Проверьте подключение.")
    }

    @Test
    fun legalDocumentsListWhatTheServerHasAndShowOneLineByLine() {
        ApiStandIn.data.getJSONObject("legal").remove("privacy")
        openAccountTab()
        rule.scrollAndClick("Лицензия и конфиденциальность")
        rule.waitForText("ЛИЦЕНЗИОННОЕ СОГЛАШЕНИЕ")
        rule.compose.onNodeWithTextGone("ПОЛИТИКА КОНФИДЕНЦИАЛЬНОСТИ")
        rule.click("ЛИЦЕНЗИОННОЕ СОГЛАШЕНИЕ")
        rule.waitForText("ПОЛЬЗОВАТЕЛЬСКОЕ СОГЛАШЕНИЕ")
        rule.waitForText("Пользовательское соглашение")
        rule.waitForText("• Доступ предоставляется на оплаченный срок или пробный период.")
        closeDialog()
        rule.waitForText("ЛИЦЕНЗИОННОЕ СОГЛАШЕНИЕ")
        closeDialog()
        ApiStandIn.stop()
        rule.click("Лицензия и конфиденциальность")
        rule.waitForText("Не удалось загрузить документы. Проверьте подключение и повторите попытку.")
    }

    @Test
    fun supportOpensTelegramWhenNoLinkIsSet() {
        ApiStandIn.data.put("telegram_url", "")
        openAccountTab()
        rule.scrollAndClick("Связаться с поддержкой")
        assertEquals("https://t.me", shadowOf(rule.app).nextStartedActivity.dataString)
    }
}

private fun androidx.compose.ui.test.junit4.ComposeTestRule.onNodeWithTextGone(text: String) =
    onAllNodes(androidx.compose.ui.test.hasText(text)).fetchSemanticsNodes().let { assertEquals(emptyList<Any>(), it) }
