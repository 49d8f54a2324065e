package cn.com.torneren.app.driverassistant.api.model

/**
 * Every field defaults to 0 or an empty string, so no argument is required.
 */
data class TmsDriver(

    val id:Long = 0,//id

    val name:String = "",//姓名

    val phone:String = "",//手机号码

    val identityType:Int = 0,//证件类型

    val identity:String = ""//证件号码

)
