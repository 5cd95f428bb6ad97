/*
 * Webinar status contract, plus the model key created under the name VC.IWebinarModel.
 */
package vc.webinar

import modelkeys.ModelKeyFactory

interface WebinarModel : WebinarStatus {
    companion object {
        val webinarModel = ModelKeyFactory.create<WebinarModel>("VC.IWebinarModel")
    }
}
