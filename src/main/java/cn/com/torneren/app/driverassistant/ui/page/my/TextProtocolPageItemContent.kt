/*
 * Lays out a fixed, Chinese-language service agreement for the app as a long run of Compose Text
 * and Spacer calls, meant to fill a single lazy-list item. Section headings use Typography.title,
 * the two date lines use Typography.tiny in ColorSchema.textPrimary at weight W600, and every body
 * block uses Typography.small. Spacing follows one pattern: 16dp between sections, 10dp under each
 * heading, 8dp between the two date lines and after the last section. The content has no
 * parameters and reads no state, so each recomposition emits the same tree. Only the introduction
 * is built as an AnnotatedString, so that some passages can be bold inside one paragraph.
 */
package cn.com.torneren.app.driverassistant.ui.page.my

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp

import cn.com.torneren.app.driverassistant.ui.theme.ColorSchema
import cn.com.torneren.app.driverassistant.ui.theme.Typography

/**
 * Declared as an internal value of composable lambda type with a LazyItemScope receiver, not as a
 * function, so callers can hand it straight to a lazy list's item content slot. It emits its
 * children directly, with no wrapping Column, so how they stack is decided by the container that
 * invokes the lambda. Each numbered section body is a raw string with trimIndent. Its lines
 * already start at column 0, so trimIndent strips no indent and only drops the blank first and
 * last lines left by the newlines after the opening quotes and before the closing quotes.
 */
internal val TextProtocolPageItemContent: @Composable LazyItemScope.() -> Unit = {

        Text(
            text = "示例司机APP服务协议",
            style = Typography.title
        )
        Spacer(modifier = Modifier.height(16.dp))

        Text(
            text = "更新日期：2025年01月01日",
            style = Typography.tiny,
            color = ColorSchema.textPrimary,
            fontWeight = FontWeight.W600
        )

        Spacer(modifier = Modifier.height(8.dp))

        Text(
            text = "生效日期：2025年01月01日",
            style = Typography.tiny,
            color = ColorSchema.textPrimary,
            fontWeight = FontWeight.W600
        )


        Spacer(modifier = Modifier.height(16.dp))


        val textstr = buildAnnotatedString {
            // Plain text appended outside withStyle takes the base style that the Text call below
            // passes (Typography.small). The embedded "\n" splits the greeting from the sentence
            // that follows it.
            append("欢迎您使用示例司机APP！\n为使用示例司机APP服务，您应当阅读并遵守")
            // withStyle pushes this SpanStyle for text appended inside the block and pops it when
            // the block returns. Only fontWeight is set, so size and color still come from
            // Typography.small. For example, the agreement title below renders bold at the small
            // size.
            withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                // Just this quoted agreement title becomes bold, so the reader sees the name of
                // the agreement highlighted in the middle of the sentence.
                append("《示例司机APP服务协议》（以下简称“本协议”）")
            }
            // This text is appended after the bold block has closed, so it returns to normal
            // weight. The trailing "\n" ends the paragraph, so the bold passage below starts on a
            // new line and no bold run begins mid-line.
            append("。请您务必审慎阅读、充分理解各条款内容，特别是免除或限制责任的相应条款，以及开通或使用某项服务的单独协议，并选择接受或不接受。限制或免除责任条款可能以加粗形式提示您注意。\n")
            // This second bold span is separate from the first, with normal-weight text between
            // them. Each withStyle call covers only what its own block appends.
            withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                // The whole passage, including its internal "\n", lies inside one span. So both
                // resulting lines, the acceptance condition and the minors' notice, render bold.
                // Adding text after this append, still inside the block, would make that text bold
                // too.
                append("除非您已阅读并接受本协议所有条款，否则您无权使用示例司机APP服务（以下简称“本服务”）。您对本服务的注册、登录、查看、发布信息等使用行为即视为您已阅读并同意本协议的约束。\n如果您未满18周岁，请在法定监护人的陪同下阅读本协议，并特别注意未成年人使用条款。")
            }
        }

        Text(
            textstr, style = Typography.small
        )

        Spacer(modifier = Modifier.height(16.dp))

        Text("一、【协议的范围】", style = Typography.title)
        Spacer(modifier = Modifier.height(10.dp))
        Text(
            text = """
1.1
本协议是您（以下称“您”或“用户”）与示例信息技术有限公司（以下简称“示例”）之间关于您使用示例司机APP服务所订立的协议。
1.2
本《协议》可由示例随时更新，更新后的协议条款一旦公布即代替原来的协议条款，恕不再另行通知，用户可在示例司机APP查阅最新版协议条款。在示例修改《协议》条款后，如果用户不接受修改后的条款，请立即停止使用示例提供的服务，用户继续使用示例提供的服务将被视为已接受了修改后的协议。
""".trimIndent(),
            style = Typography.small
        )
        Spacer(modifier = Modifier.height(16.dp))

        Text("二、【用户个人信息保护】", style = Typography.title)
        Spacer(modifier = Modifier.height(10.dp))
        Text(
            text = """
2.1
您在申请本服务过程中，需要填写一些必要的信息，请保持这些信息的及时更新，以便示例向您提供帮助，或更好地为您提供服务。根据国家相关法律规定，使用示例司机APP服务需要您提交真实的身份信息，若您提交的身份信息不完整或不准确，则可能无法使用服务或在使用过程中受到限制。
2.2
示例与用户一同致力于个人信息的保护，保护用户个人信息是示例的一项基本原则。未经您的同意，示例不会向示例以外的任何公司、组织和个人披露您的个人信息，但法律法规另有规定的除外。
2.3
为更好的保护您的个人信息，您应尽快、充分了解本服务的相关功能、规则和设置，同时，您应合理设定您的个人信息的公开范围。
您理解并同意：示例司机APP是一个车辆服务的工具平台；示例可能对您的公开信息（包括但不限于您的示例司机APP昵称、头像、公开发布的消息内容以及使用本服务过程中的相关操作信息）进行使用。
2.4
您理解并同意：示例可根据本服务的功能向您本人及其他特定用户进行信息展示，例如向您提供广告信息等商业内容。
2.5
您应对通过本服务了解、接收或可接触到的包括但不限于其他用户在内的任何人的个人信息予以充分尊重，您不应以搜集、复制、存储、传播或以其他任何方式使用其他用户的个人信息，否则，由此产生的后果由您自行承担。
""".trimIndent(),
            style = Typography.small
        )
        Spacer(modifier = Modifier.height(16.dp))

        Text("三、【用户行为规范】", style = Typography.title)
        Spacer(modifier = Modifier.height(10.dp))
        Text(
            text = """
3.1 ［信息内容规范］
3.1.1
本条所述信息内容是指用户使用本服务过程中所制作、复制、发布、传播的任何内容，包括但不限于示例司机APP帐号头像、名称、用户说明等注册信息及认证资料，或文字、语音、图片、视频、图文等发送、回复或自动回复消息和相关链接页面，以及其他使用本服务所产生的内容。
3.1.2
您理解并同意，示例司机APP一直致力于为用户提供文明健康、规范有序的网络环境，您不得利用本服务制作、复制、发布、传播如下干扰示例司机APP正常运营，以及侵犯其他用户或第三方合法权益的内容：
3.1.2.1
发布、传送、传播、储存违反国家法律法规禁止的内容：
（1）违反宪法确定的基本原则的；
（2）危害国家安全，泄露国家秘密，颠覆国家政权，破坏国家统一的；
（3）损害国家荣誉和利益的；
（4）煽动民族仇恨、民族歧视，破坏民族团结的；
（5）破坏国家宗教政策，宣扬邪教和封建迷信的；
（6）散布谣言，扰乱社会秩序，破坏社会稳定的；
（7）散布淫秽、色情、赌博、暴力、恐怖或者教唆犯罪的；
（8）侮辱或者诽谤他人，侵害他人合法权益的；
（9）煽动非法集会、结社、游行、示威、聚众扰乱社会秩序的；
（10）以非法民间组织名义活动的；
（11）含有法律、行政法规禁止的其他内容的。
3.1.2.2
发布、传送、传播、储存侵害他人名誉权、肖像权、知识产权、商业秘密等合法权利的内容；
3.1.2.3
涉及他人隐私、个人信息或资料的；
3.1.2.4
发布、传送、传播骚扰信息、广告信息及垃圾信息或含有任何性暗示的；
3.1.2.5
其他违反法律法规、政策及公序良俗、社会公德或干扰示例司机APP正常运营和侵犯其他用户或第三方合法权益内容的信息。
3.2 ［服务使用规范］
3.2.1
本条所述服务使用是指用户使用本服务所进行的任何行为，包括但不限于注册、登录、发送消息等行为。
3.2.2
您充分了解并同意，示例司机APP是一个基于车辆服务的工具产品。您须对在示例司机APP上的注册信息的真实性、合法性、有效性承担全部责任。您不得冒充他人、不得利用他人的名义发布任何信息、不得恶意使用注册帐号导致他人误认，否则示例有权立即停止提供服务，收回示例司机APP帐号并由您独自承担由此而产生的一切法律责任。
3.3 ［对自己行为负责］
您充分了解并同意，示例司机APP仅为您创建、获取车辆信息的平台。您必须为自己注册帐号下的一切行为负责，包括您所发表的任何内容以及由此产生的任何后果。您应对示例司机APP中的内容自行加以判断，并承担因使用内容而引起的所有风险，包括因对内容的正确性、完整性或实用性的依赖而产生的风险。示例无法且不会对因前述风险而导致的任何损失或损害承担责任。
""".trimIndent(),
            style = Typography.small
        )
        Spacer(modifier = Modifier.height(16.dp))

        Text("四、【帐号管理】", style = Typography.title)
        Spacer(modifier = Modifier.height(10.dp))
        Text(
            text = """
4.1
示例司机APP帐号的所有权归示例所有，您完成申请注册手续后，获得示例司机APP帐号的使用权，该使用权仅属于初始申请注册人，禁止赠与、借用、租用、转让或售卖。
4.2
您有权更改、删除您在示例司机APP上的个人资料、注册信息及发布内容等，但需注意，删除有关信息的同时也会删除任何您储存在示例服务器中的文字和图片。您需承担该风险。
4.3
您有责任妥善保管注册帐号信息及帐号密码的安全，您需要对注册帐号以及密码下的行为承担法律责任。您同意在任何情况下不使用其他用户的帐号或密码。在您认为他人在使用您的帐号时，您应立即通知示例。
4.4
您注册示例司机APP帐号后如果长期不登录使用该帐号，示例有权回收该帐号，以免造成资源浪费，由此带来问题均由您自行承担。
4.5
您在同时满足以下条件时，有权利申请关闭示例司机APP帐号：
您申请关闭帐号时，帐号处于正常使用状态，未被禁止使用示例司机APP某些功能或被暂停或终止使用示例司机APP服务；
您充分了解并同意，一旦提交关闭示例司机APP帐号的申请，您将不能再继续以此帐号使用示例司机APP。关闭帐号申请被审核通过后，您该帐号中的一切信息可能会被彻底删除而无法找回。
""".trimIndent(),
            style = Typography.small
        )
        Spacer(modifier = Modifier.height(16.dp))

        Text("五、【数据的储存】", style = Typography.title)
        Spacer(modifier = Modifier.height(10.dp))
        Text(
            text = """
5.1
示例不对您在本服务中相关数据的删除或储存失败负责。
5.2
示例有权根据实际情况自行决定单个用户在本服务中数据的最长储存期限，并在服务器上为其分配数据最大存储空间等。您可根据自己的需要自行备份本服务中的相关数据。
5.3
如果您停止使用本服务或服务被终止或取消，示例可以从服务器上永久地删除您的数据。在服务停止、终止或取消后，示例没有义务向您返还任何数据。
""".trimIndent(),
            style = Typography.small
        )
        Spacer(modifier = Modifier.height(16.dp))

        Text("六、【风险及免责】", style = Typography.title)
        Spacer(modifier = Modifier.height(10.dp))
        Text(
            text = """
6.1
您理解并同意，为了向您提供有效的服务，本服务会利用您终端设备的处理器和带宽等资源。本服务使用过程中可能产生数据流量的费用，用户需自行向运营商了解相关资费信息，并自行承担相关费用。
6.2
用户在使用本服务时，须自行承担如下示例不可掌控的风险内容，包括但不限于：
6.2.1
由于受到计算机病毒、木马或其他恶意程序、黑客攻击的破坏等不可抗拒因素可能引起的信息丢失、泄漏等风险；
6.2.2
用户的设备软件、系统、硬件和通信线路出现故障；
6.2.3
用户操作不当或通过非示例授权的方式使用本服务；
6.2.4
用户发布的内容被他人转发、分享，因此等传播可能带来的风险和责任；
6.2.5
由于网络信号不稳定等原因，所引起的示例司机APP登录失败、资料同步不完整、页面打开速度慢等风险。
6.2.6
其他示例无法控制或合理预见的情形。
6.3
示例依据本协议约定获得处理违法违规内容或行为的权利，该权利不构成示例的义务或承诺，示例不能保证及时发现违法违规情形或进行相应处理。
6.4
您理解并同意，因业务发展需要，示例保留单方面对本服务的全部或部分服务内容在任何时候不经任何通知的情况下变更、暂停、限制、终止或撤销的权利，用户需承担此风险。
""".trimIndent(),
            style = Typography.small
        )
        Spacer(modifier = Modifier.height(16.dp))

        Text("七、【知识产权声明】", style = Typography.title)
        Spacer(modifier = Modifier.height(10.dp))
        Text(
            text = """
7.1
示例在本服务中提供的内容（包括但不限于网页、文字、图片、音频、视频、图表等）的知识产权归示例所有，用户在使用本服务中所产生的内容的知识产权归用户或相关权利人所有。
7.2
除另有特别声明外，示例提供本服务时所依托软件的著作权、专利权及其他知识产权均归示例所有。
7.3
示例在本服务中所使用的“示例”及logo形象等商业标识，其著作权或商标权归示例所有。
7.4
上述及其他任何本服务包含的内容的知识产权均受到法律保护，未经示例、用户或相关权利人书面许可，任何人不得以任何形式进行使用或创造相关衍生作品。
""".trimIndent(),
            style = Typography.small
        )
        Spacer(modifier = Modifier.height(16.dp))

        Text("八、【法律责任】", style = Typography.title)
        Spacer(modifier = Modifier.height(10.dp))
        Text(
            text = """
8.1
如果示例发现或收到他人举报或投诉用户违反本协议约定的，示例有权不经通知随时对相关内容进行删除、屏蔽，并视行为情节对违规帐号处以包括但不限于警告、限制或禁止使用部分或全部功能、帐号封禁直至注销的处罚，并公告处理结果。如果您发现任何人违反本协议规定或以其他不当的方式使用本服务，请立即点击示例司机APP上的举报按钮通知管理员，我们将依法进行处理。
8.2
您理解并同意，示例有权依合理判断对违反有关法律法规或本协议规定的行为进行处罚，对违法违规的任何人士采取适当的法律行动，并依据法律法规保存有关信息向有关部门报告等，用户应独自承担由此而产生的一切法律责任。
8.3
您理解并同意，因您违反本协议或相关服务条款的规定，导致或产生第三方主张的任何索赔、要求或损失，您应当独立承担责任；示例因此遭受损失的，您也应当一并赔偿。
""".trimIndent(),
            style = Typography.small
        )
        Spacer(modifier = Modifier.height(16.dp))

        Text("九、【其他】", style = Typography.title)
        Spacer(modifier = Modifier.height(10.dp))
        Text(
            text = """
9.1
您使用本服务即视为您已阅读并同意受本协议的约束。示例有权在必要时修改本协议条款。您可以在相关页面中查阅最新的协议条款。本协议条款变更后，如果您继续使用本服务，即视为您已接受修改后的协议。如果您不接受修改后的协议，应当停止使用本服务。
9.2
本协议签订地为中华人民共和国示例市示例区。
9.3
本协议的成立、生效、履行、解释及纠纷解决，适用中华人民共和国大陆地区法律（不包括冲突法）。
9.4
若您和示例之间发生任何纠纷或争议，首先应友好协商解决；协商不成的，您同意将纠纷或争议提交本协议签订地有管辖权的人民法院管辖。
9.5
本协议所有条款的标题仅为阅读方便，本身并无实际涵义，不能作为本协议涵义解释的依据。
9.6
本协议条款无论因何种原因部分无效或不可执行，其余条款仍有效，对双方具有约束力。
""".trimIndent(),
            style = Typography.small
        )

        Spacer(modifier = Modifier.height(8.dp))
}
