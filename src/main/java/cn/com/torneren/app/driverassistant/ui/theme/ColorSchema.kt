package cn.com.torneren.app.driverassistant.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * The leading byte is alpha out of 255. For example, 0x1A is 26/255, about 10%; 0x80 is about 50%;
 * and textPrimary's 0xE6 is about 90% black.
 */
object ColorSchema {

    //primary颜色-选择链接
    val primary = Color(0xFF005AFF)

    // 裁剪准备 - primary 透明度 5%
    val primary5 = Color(0x10005AFF)

    // 裁剪准备 - primary 透明度 8%
    val primary8 = Color(0x14005AFF)

    // 裁剪准备 - primary 透明度 10%
    val primary10 = Color(0x1A005AFF)

    // 裁剪准备 - primary 透明度 20%
    val primary20 = Color(0x33005AFF)

    // 裁剪准备 - primary 透明度 50%
    val primary50 = Color(0x80005AFF)

    // primary 透明度 80%
    val primary80 = Color(0xCC005AFF)

    // 文本链接，icon颜色
    val textBlue = Color(0xFF0047E9)

    //裁剪准备 - 控件颜色
    val secondary = Color(0xFF17B365)

    //裁剪准备 标签用色
    val third = Color(0xFFA2B3CD)

    // 错误 红色
    val error = Color(0xFFEB4040)

    // 警告 橙色
    val warning = Color(0xFFFF9C22)

    // 警告 浅橙色 - warning 透明度 30%
    val warningLite = Color(0x4DFF9C22)

    //对话框需要的白色 背景，弹窗背景等
    val surface = Color(0xFFF7FAFF)

    //在上面的白色选中时的背景
    val surfaceSelected = Color(0xFFE1EBFF)

    //在白色底上出现的禁用的按钮背景色
    val surfaceDisabled = Color(0xFFF4F6F9)

    // 小地图 - 环境物体区域填充
    val surfaceMini = Color(0x08005AFF)

    // 小地图 - 导航线路颜色
    val surfaceNav = Color(0x0A0C0C0C)

    //对话框需要的白色White0 图标等需要按钮等按下时
    val white = Color(0xFFFFFFFF)

    //button-未禁用-字体
    val textPrimary = Color(0xE6000000)

    // 常规文字 透明度 80%
    val textGeneral80 = Color(0xCC000000)

    // 成功 绿色文字
    val textSuccessPrimary = Color(0xFF17B365)

    // 输入框占位文字
    val textPlaceHolder = Color(0xFF9FA8BC)

    // 灰色按钮上的文字
    val gray = Gray40

    // surface / background 上的文字，同主题的 onSurface
    val onSurface = textPrimary

    val onBackground = textPrimary

    //button-未禁用-边框
    val textSecondary = Color(0xB3000000)

    //标签常用
    val textLabel = Color(0xFF4C4C4C)

    val textDisabled = Color(0xFF7B8BAF)   // 禁用button-字体,未禁用在白色底板上

    val textDisabled2 = Color(0xFF9FA8BC)  //灰 未禁用在蓝色或灰色底板上的小图标按钮

    // 页面大背景，背景0
    val background = Color(0xFFF4F6FB)

    //常用分割线颜色，线条颜色
    val stroke = Color(0xFFE7F0FE)


    //不可编辑状态背景底色，空状态背景色，未选中颜色
    val disabled = Color(0xFFECF3FE)
    //primary disable
    val primaryDisabled = Color(0xFF85B6FA)

    //有色按钮-弹框按钮的禁用颜色
    val secondaryDisabled = Color(0xFF98E1C5)
    // 负向按钮点击，背景
    val negative = Color(0xFFEAECEF)


    /**
     * Alpha 0x4D is 77/255, about 30%, so the border blends with whatever lies beneath it.
     */
    val surfaceBorder = Color(0x4D819DDB)

    // 进度
    val progress = Color(0xFF0097FF)
    //进度的背景
    val progressBg = Color(0xFFE7ECF0)
    // 占位线 分割线
    val line = Color(0xFFE5E7EB)

    val line2 = Color(0xFFCFD9EB)


    // 白色标签文字
    val textWhiteLabel = Color(0xCDFFFFFF)

    // 白色内容文字
    val textWhiteContent = Color(0xFFFFFFFF)

    // 按钮/卡片-填充
    val grayButtonBg = Color(0x80F5F6F8)

    // 按钮/卡片-边框
    val grayButtonLine = Color(0x1A9FA8BC)

    // 底部抽屉 - 拖动条
    val bottomSheetHandle = Color(0xFFE7EBF3)

    // 常用分割线颜色
    val divider = Color(0xFFE0E0E0)

    // 圆形按钮块的背景
    val boxBgColor = Color(0xFFE1EBFF)
}
