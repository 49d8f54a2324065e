/*
 * Compose indication factory whose nodes draw nothing, so pressing a clickable gives no visual
 * feedback.
 */
package cn.com.torneren.app.driverassistant.common

import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.DelegatableNode

/**
 * Indication that draws nothing: provided as LocalIndication, it removes the press ripple from
 * every clickable below it.
 */
object NoIndication : IndicationNodeFactory {
    // A plain node with no draw behaviour, so presses leave no trace
    override fun create(interactionSource: InteractionSource): DelegatableNode =
        object : Modifier.Node() {}

    /**
     * A constant hash matches the identity equality below, so every use counts as the same
     * indication.
     */
    override fun hashCode(): Int = -1

    override fun equals(other: Any?): Boolean = other === this
}
