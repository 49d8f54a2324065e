package cn.com.torneren.app.driverassistant

import android.app.Application
import android.graphics.BitmapFactory
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ResourcesTest {
    @Test
    fun committedIdsResolveToTheAppsResources() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        assertEquals(0x7f0e001c, R.string.app_name)
        assertEquals("司机助手", context.getString(R.string.app_name))
        assertNotNull(BitmapFactory.decodeResource(context.resources, R.drawable.album))
    }
}
