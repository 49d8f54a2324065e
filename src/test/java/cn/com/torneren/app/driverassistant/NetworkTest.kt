/*
 * Calls TmsService and AiCatService directly against BackendServer to check token handling. The
 * token stored by login must be carried by later calls, and error codes in the response envelope
 * must become failed Results. A token the server does not know must clear the stored one, and a
 * rotated token must replace it.
 */
package cn.com.torneren.app.driverassistant

import cn.com.torneren.app.driverassistant.api.AiCatService
import cn.com.torneren.app.driverassistant.api.NetworkException
import cn.com.torneren.app.driverassistant.api.TmsService
import cn.com.torneren.app.driverassistant.api.UnauthorizedException
import cn.com.torneren.app.driverassistant.api.model.StartDiagnosisParam
import cn.com.torneren.app.driverassistant.api.model.UserLoginParam
import cn.com.torneren.app.driverassistant.storage.KeyConstants
import cn.com.torneren.app.driverassistant.storage.KeyValue
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendServer

@RunWith(RobolectricTestRunner::class)
class NetworkTest : AppTest() {
    private val tokenKey = KeyConstants.USER_TOKEN.value

    @Test
    fun loginTokenIsCarriedByLaterCalls() = runBlocking {
        login()
        assertEquals("王建国", TmsService.get().getDriver().getOrThrow().tmsDriver.name)
        // An AiCat call answers from its input: the diagnosis runs for the vehicle of that VIN.
        val started = AiCatService.get().startDiagnosis(StartDiagnosisParam("LTRKD25E8P0000101")).getOrThrow()
        assertEquals(101, started.vehicleId)
    }

    @Test
    fun envelopeCodesBecomeFailures() = runBlocking {
        val wrong = TmsService.get().login(UserLoginParam(PHONE, "wrong-password"))
        assertTrue(wrong.exceptionOrNull() is NetworkException)
        assertEquals("用户密码错误", wrong.exceptionOrNull()?.message)
        // A token the server doesn't know is A0242: the stored token is cleared.
        KeyValue[tokenKey] = "stale"
        assertTrue(TmsService.get().getDriver().exceptionOrNull() is UnauthorizedException)
        assertEquals("", KeyValue[tokenKey])
    }

    @Test
    fun tokenNextReplacesTheStoredToken() = runBlocking {
        // The port is parsed from baseUrl so that the restarted server sits at the address the app
        // already points to.
        val port = backend.baseUrl().substringAfterLast(':').toInt()
        backend.stop()
        // Set between stop and start, so that the restarted server is the one that sees it.
        System.setProperty("backend.tokenRotateSeconds", "0")
        backend = BackendServer.start(port)
        val first = login()
        assertTrue(TmsService.get().getDriver().isSuccess)
        // A successful call has replaced the token that login stored, and the second call proves
        // the new token is accepted.
        assertNotEquals(first, KeyValue[tokenKey])
        assertTrue(TmsService.get().getDriver().isSuccess)
    }
}
