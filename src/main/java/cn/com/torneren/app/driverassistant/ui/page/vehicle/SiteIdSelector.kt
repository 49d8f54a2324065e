/*
 * Returns a site's id as an untyped value, usable as a per-site item key.
 */
package cn.com.torneren.app.driverassistant.ui.page.vehicle

import cn.com.torneren.app.driverassistant.api.model.SiteObject

internal object SiteIdSelector : (SiteObject) -> Any {
    override fun invoke(site: SiteObject) = site.id
}
