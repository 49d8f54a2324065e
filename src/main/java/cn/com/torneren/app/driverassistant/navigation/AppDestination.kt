/*
 * Defines every navigation route as a singleton subtype of one sealed class, so a when over
 * destinations can be exhaustive. Routes with brace segments are patterns naming their arguments;
 * the matching createRoute builds the concrete path by filling those segments in order.
 */
package cn.com.torneren.app.driverassistant.navigation

sealed class AppDestination(val route: String) {

    // 地图相关
    data object MapNav : AppDestination("map/nav/{lon}/{lat}") {
        /**
         * Doubles are interpolated with toString, so lon 116.4 and lat 39.9 give
         * map/nav/116.4/39.9; longitude must stay first to match the pattern.
         */
        fun createRoute(lon: Double, lat: Double): String = "map/nav/$lon/$lat"
    }

    // 登录相关
    data object Login : AppDestination("login")
    data object LoginNext : AppDestination("login/next")


    // 位置
    data object Sites: AppDestination("sites")

    // 车辆相关
    data object Vehicle : AppDestination("vehicle")
    data object State : AppDestination("state")
    data object Mileage : AppDestination("mileage")

    // 业务相关
    data object Diagnosis : AppDestination("diagnosis")
    data object ServiceAdd : AppDestination("serviceAdd")
    data object ChangeTel : AppDestination("changeTel")
    data object ChangePassword : AppDestination("changePassword")
    data object ResetPassword : AppDestination("resetPassword")

    // 诊断信息
    data object DiagnosisDetail : AppDestination("diagnosis/detail")
    data object DiagnosisHelp : AppDestination("diagnosis/help")

    // 协议
    data object ComProtocolDoc : AppDestination("comProtocolDoc")
    data object ComPrivacyDoc : AppDestination("comPrivacyDoc")

    // 任务
    data object Mission : AppDestination("mission")
    /**
     * createRoute(42) yields missionDetail/42, filling the {missionId} segment of the pattern.
     */
    data object MissionDetail : AppDestination("missionDetail/{missionId}") {
        fun createRoute(missionId: Long): String = "missionDetail/$missionId"
    }

    // 下单
    data object Goods : AppDestination("goods")

    // 服务
    data object ServiceList : AppDestination("serviceList")
    data object ServiceDetail : AppDestination("serviceDetail/{orderId}") {
        fun createRoute(orderId: Long): String = "serviceDetail/$orderId"
    }

    // 订单
    data object MyOrder : AppDestination("myOrder")
    /**
     * ServiceDetail and OrderDetail both carry an {orderId} segment but use different prefixes, so
     * the same id routes to different screens.
     */
    data object OrderDetail : AppDestination("orderDetail/{orderId}") {
        fun createRoute(orderId: Long): String = "orderDetail/$orderId"
    }

    // 充电
    data object Charge : AppDestination("charge")

    // 设置
    data object Setting : AppDestination("setting")

    // 我
    data object My : AppDestination("my")

    data object MyInfo : AppDestination("myInfo")
    data object MyInfoIvi : AppDestination("myInfo/ivi/auth")

    // 消息
    data object MessageList : AppDestination("messageList")
}
