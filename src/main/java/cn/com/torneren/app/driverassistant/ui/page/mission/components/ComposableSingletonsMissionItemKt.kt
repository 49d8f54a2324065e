package cn.com.torneren.app.driverassistant.ui.page.mission.components

import androidx.compose.runtime.Composable

/**
 * ComposableSingletons 变量缓存
 */
internal object ComposableSingletonsMissionItemKt {

    /**
     * Each lambda is built once, when this object is first accessed, and the same instance is then
     * shared.
     */
    val lambda_1: @Composable () -> Unit = missionItemContent1()

    /**
     * Suffixes do not match content numbers: lambda_2 to lambda_9 hold contents 4 to 11, while
     * lambda_10 and lambda_11 hold 2 and 3.
     */
    val lambda_2: @Composable () -> Unit = missionItemContent4()

    val lambda_3: @Composable () -> Unit = missionItemContent5()

    val lambda_4: @Composable () -> Unit = missionItemContent6()

    val lambda_5: @Composable () -> Unit = missionItemContent7()

    val lambda_6: @Composable () -> Unit = missionItemContent8()

    val lambda_7: @Composable () -> Unit = missionItemContent9()

    val lambda_8: @Composable () -> Unit = missionItemContent10()

    val lambda_9: @Composable () -> Unit = missionItemContent11()

    val lambda_10: @Composable () -> Unit = missionItemContent2()

    val lambda_11: @Composable () -> Unit = missionItemContent3()

}
