/*
 * Forwards card, banner and visibility requests to one FloatingPanelHost model it owns, keeping
 * model access on the main thread. Every override except getCardCount goes through runOnMain, so
 * calls from other threads are queued on the main looper and return before the model changes. The
 * instance registers itself with PassportRegistry when built, and a user state change resets the
 * model.
 */
package com.obralix.lark.platform.component.widget.floatingpanel.impl

import android.os.Handler
import android.os.Looper
import com.ss.android.lark.passportc.api.Passport
import com.ss.android.lark.passportc.api.PassportRegistry
import com.ss.android.lark.passportc.dwarf.UserScope
import javax.inject.Inject

@UserScope
class FloatingPanelPresenter @Inject constructor(
    passport: Passport
) : service.UserService(passport), panel.FloatingPanelService {
    private val model = FloatingPanelHost()

    private val mainHandler = Handler(Looper.getMainLooper())

    // Runs the action on the model on the main thread, directly if already there.
    private fun runOnMain(action: FloatingPanelHost.() -> Unit) {
        // On the main thread the action runs inline, so the caller sees the change at once; posts
        // made from one thread run in the order they were made.
        if (Looper.myLooper()  == Looper.getMainLooper()) {
            this.model.action()
        } else {
            mainHandler.post {
                this.model.action()
            }
        }
    }

    init {
        PassportRegistry.register(this)
    }

    override fun clearCards(type: Int) {
        runOnMain {
            // this@runOnMain names the lambda's FloatingPanelHost receiver, so this calls the
            // model's method instead of recursing into this override.
            this@runOnMain.clearCards(type)
        }
    }

    override fun show() {
        runOnMain {
            this@runOnMain.show()
        }
    }

    /**
     * Reads the model on the caller's thread, so the count can miss changes still queued by
     * runOnMain.
     */
    override fun getCardCount(type: Int): Int = model.getCardCount(type)


    override fun addBanner(banner: panel.Banner) {
        runOnMain {
            this@runOnMain.addBanner(banner)
        }
    }

    override fun removeBanner(banner: panel.Banner) {
        runOnMain {
            this@runOnMain.removeBanner(banner)
        }
    }

    override fun removeCards(type: Int, filter: (panel.Card?) -> Boolean) {
        runOnMain {
            this@runOnMain.removeCards(type, filter)
        }
    }

    override fun setCards(cards: List<panel.Card>) {
        runOnMain {
            this@runOnMain.setCards(cards)
        }
    }

    override fun addCard(card: panel.Card) {
        runOnMain {
            this@runOnMain.addCard(card)
        }
    }

    override fun removeCard(type: Int, id: String) {
        runOnMain {
            this@runOnMain.removeCard(type, id)
        }
    }

    override fun removeBanners(condition: (panel.Banner?) -> Boolean) {
        runOnMain {
            this@runOnMain.removeBanners(condition)
        }
    }

    override fun hide() {
        runOnMain {
            this@runOnMain.hide()
        }
    }

    override fun onStateChanged(state: state.UserState) {
        super.onStateChanged(state)
        runOnMain {
            // The reset runs only after super.onStateChanged has returned.
            this@runOnMain.reset()
        }
    }
}
