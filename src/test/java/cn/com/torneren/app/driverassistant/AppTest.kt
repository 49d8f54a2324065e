/*
 * Base class for the Robolectric tests. Before each test class it starts a BackendServer on port 0
 * and publishes its base URL as a system property, and afterwards it stops the server. Subclasses
 * get a Compose test rule, a login helper that stores the returned token, and a way to launch
 * MainActivity.
 */
package cn.com.torneren.app.driverassistant

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import cn.com.torneren.app.driverassistant.api.TmsService
import cn.com.torneren.app.driverassistant.api.model.UserLoginParam
import cn.com.torneren.app.driverassistant.storage.KeyConstants
import cn.com.torneren.app.driverassistant.storage.KeyValue
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Rule
import stubs.server.BackendServer

/**
 * Runs the backend replacement for a test class (each class has its own JVM, see pom.xml) and points
 * the app at it before its Config is read.
 */
abstract class AppTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /** Logs in through the app's TmsService and stores the token as UserViewModel.login does. */
    fun login(phone: String = PHONE, password: String = PASSWORD): String = runBlocking {
        // getOrThrow turns a failed login Result into an exception, so the test fails right here.
        val token = TmsService.get().login(UserLoginParam(phone, password)).getOrThrow().token
        KeyValue[KeyConstants.USER_TOKEN.value] = token
        token
    }

    fun launchMain(): ActivityScenario<MainActivity> = ActivityScenario.launch(MainActivity::class.java)

    companion object {
        const val PHONE = "13812340001"
        const val PASSWORD = "driver123"
        // lateinit, and reassigned by tests that restart the server, such as NetworkTest.
        lateinit var backend: BackendServer

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend = BackendServer.start(0)
            System.setProperty("driverassistant.backend", backend.baseUrl())
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() = backend.stop()
    }
}
