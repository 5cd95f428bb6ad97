/*
 * Lists mail providers that a user can link without a full bind, and starts the login for the
 * tapped one. The provider list is fixed at construction from the brand check. Each row click
 * passes an agreement check before bindProvider picks a route. Gmail, and Office365 outside the
 * Feishu brand, ask MailNavigator for a link and hand it to listener, while other providers open a
 * login screen directly. The agreement checkbox is looked up in the host freeBindLayout on the
 * first click and reused after that, and a link produced while listener is null is dropped.
 */
package com.ss.android.lark.mail.impl.client.freebind

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView

import com.bytedance.lark.pb.email.client.v1.MailGetOAuthURLResponse
import com.bytedance.lark.pb.email.client.v1.TripartiteProvider
import com.larksuite.component.universe_design.dialog.UDDialogBuilder
import com.larksuite.framework.utils.ICUUtils
import com.ss.android.lark.mail.impl.client.ThirdClient.ProviderConfig.TripartiteProviderConfig
import com.ss.android.lark.mail.impl.client.ThirdClient.ProviderConfig.TripartiteProviderConfigFactory
import com.ss.android.lark.mail.impl.navigation.MailNavigator
import com.ss.android.lark.mail.userscope.utils.UserScope2
import com.ss.android.lark.saxmsa667.R
import com.ss.android.lark.utils.ApiUtils
import lh4.LoginCallback
import p74.InflateTracker
import sd4.BrandApi

class FreeBindListAdapter(private val userServices: UserScope2, private val context: Context, private val freeBindLayout: View) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Receives a ready bind link with the icon and text resources for its provider; it is called
     * only for Gmail, and for Office365 outside the Feishu brand.
     */
    interface BindLinkListener {
        fun onLinkReady(openLink: String, @DrawableRes slogonRes: Int, @StringRes resId: Int)
    }

    /**
     * Row order and content depend on the brand, which is read once here. The Feishu brand gets
     * five providers, including NetEase but not Gmail or Zoho, and other brands get six starting
     * with Gmail; OTHER is last in both. The list is never changed afterwards, so getItemCount
     * stays constant.
     */
    private val providerConfigs: MutableList<TripartiteProviderConfig> = object : ArrayList<TripartiteProviderConfig>() {
        init {
            if (ApiUtils.getApi(BrandApi::class.java).isFeishuBrand) {
                add(TripartiteProviderConfigFactory.from(TripartiteProvider.Office365))
                add(TripartiteProviderConfigFactory.from(TripartiteProvider.Tencent))
                add(TripartiteProviderConfigFactory.from(TripartiteProvider.NetEase))
                add(TripartiteProviderConfigFactory.from(TripartiteProvider.Ali))
                add(TripartiteProviderConfigFactory.from(TripartiteProvider.OTHER))
            } else {
                add(TripartiteProviderConfigFactory.from(TripartiteProvider.Gmail))
                add(TripartiteProviderConfigFactory.from(TripartiteProvider.Office365))
                add(TripartiteProviderConfigFactory.from(TripartiteProvider.Tencent))
                add(TripartiteProviderConfigFactory.from(TripartiteProvider.Ali))
                add(TripartiteProviderConfigFactory.from(TripartiteProvider.Zoho))
                add(TripartiteProviderConfigFactory.from(TripartiteProvider.OTHER))
            }
        }
    }

    /**
     * Cached agreement checkbox, null until the first row click resolves it.
     */
    private var agreementLayout: BindTipsLayout? = null

    var listener: BindLinkListener? = null

    /**
     * Binds at once when the agreement is already checked; otherwise it shows a notice dialog
     * whose confirm button ticks the box and then binds, while cancel only closes the dialog.
     */
    private fun checkAgreementThenBind(provider: TripartiteProvider)  {
        // The choice between the floating and inline agreement layouts is made from the floating
        // container's visibility at the first click and then kept, so later visibility changes are
        // not followed.
        if (agreementLayout == null) {
            val floatLayout = freeBindLayout.findViewById<View>(R.id.fl_agreement_float)
            val normalAgreementLayout = freeBindLayout.findViewById<BindTipsLayout>(R.id.layout_agreement)
            val floatAgreementLayout = freeBindLayout.findViewById<BindTipsLayout>(R.id.layout_agreement_float)
            agreementLayout = if (floatLayout.visibility == View.VISIBLE) {
                floatAgreementLayout
            } else {
                normalAgreementLayout
            }
        }
        // A null layout counts as unchecked, so the dialog is shown.
        if (agreementLayout?.isChecked() == true) {
            bindProvider(provider)
            return
        }
        // The notice text is an ICU pattern whose APP_DISPLAY_NAME argument is filled with the app
        // name string.
        val message = ICUUtils.icuFormat(context.getString(R.string.Mail_Login_LoginNotice_Desc), ICUUtils.FormatArgsBuilder().put(
            "APP_DISPLAY_NAME", context.getString(
                R.string.Lark_App_Name
        )
        ).build())
        UDDialogBuilder(context).title(R.string.Mail_Login_LoginNotice_Title).titleBold(true)
                .message(message)
                .addActionButton(R.id.ud_dialog_btn_secondary, R.string.Mail_Login_LoginNotice_Cancel_Button, null)
                .addActionButton(R.id.ud_dialog_btn_primary, R.string.Mail_Login_LoginNotice_IUnderstand_Button, { dialog: DialogInterface, which: Int ->
                    dialog.dismiss()
                    // Ticking the box here means later clicks skip the dialog.
                    agreementLayout?.setChecked(true)
                    bindProvider(provider)
                }).build().show()
    }

    /**
     * Rebuilds the config from the provider and compares enum names to pick the login route.
     */
    private fun bindProvider(provider: TripartiteProvider) {
        val config = TripartiteProviderConfigFactory.from(provider)
        if (config.provider.name == TripartiteProvider.Gmail.name) {
            // The third argument is false here and true for Office365; apart from that flag, the
            // two link requests differ only in the resources forwarded on success. A denial does
            // nothing in this adapter.
            MailNavigator.requestFreeBindLink(userServices, context, false, object : LoginCallback {
                override fun onSuccess(link: String) {
                    listener?.onLinkReady(link, R.drawable.ud_icon_google_colorful, R.string.Mail_LinkYourBusinessEmailToLark_Gmail_Text)
                }
                override fun onDenied(reason: MailGetOAuthURLResponse.DeniedReason) {}
            })
        } else if (config.provider.name == TripartiteProvider.Office365.name) {
            // Under the Feishu brand, Office365 skips the link flow and opens its login screen, so
            // listener is not called.
            if (ApiUtils.getApi(BrandApi::class.java).isFeishuBrand()) {
                MailNavigator.openOffice365Login(userServices.accountContext(), context)
            } else {
                MailNavigator.requestFreeBindLink(userServices, context, true, object : LoginCallback {
                    override fun onSuccess(link: String) {
                        listener?.onLinkReady(link, R.drawable.ud_icon_office365_colorful, R.string.Mail_LinkYourBusinessEmailToLark_M365_Text)
                    }
                    override fun onDenied(reason: MailGetOAuthURLResponse.DeniedReason) {}
                })
            }
        } else {
            // Every other provider, OTHER included, opens its login screen with false as the last
            // argument.
            MailNavigator.openProviderLogin(userServices, context, config.provider, false)
        }
    }

    override fun getItemCount(): Int {
        return providerConfigs.size
    }

    /**
     * The click listener is replaced on every bind and captures this position's config, so a
     * recycled row acts on the provider it currently shows.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ProviderViewHolder) {
            val config = providerConfigs[position]
            holder.leftIcon.setImageDrawable(config.icon)
            holder.nameView.text = config.getDisplayName(TripartiteProviderConfig.SceneType.FREE_BIND)
            holder.itemView.setOnClickListener {
                checkAgreementThenBind(config.provider)
            }
        }
    }

    /**
     * viewType is ignored because all rows share one layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflateWithTiming(LayoutInflater.from(parent.context), R.layout.mail_client_login_entrance_provider_item_layout, parent, false)
        return ProviderViewHolder(view)
    }

    class ProviderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val leftIcon: ImageView = itemView.findViewById(R.id.mail_client_login_entrance_provider_item_left_icon)
        val nameView: TextView = itemView.findViewById(R.id.mail_client_login_entrance_provider_item_name)
        private val rightIcon: ImageView = itemView.findViewById(R.id.mail_client_login_entrance_provider_item_right_icon)
    }

    companion object {
        /**
         * The start time is taken before inflating, so InflateTracker gets the whole inflation
         * span together with the layout id and the resulting view.
         */
        fun inflateWithTiming(inflater: LayoutInflater, resource: Int, root: ViewGroup?, attachToRoot: Boolean): View {
            val startTime = System.currentTimeMillis()
            val result = inflater.inflate(resource, root, attachToRoot)
            InflateTracker.record(startTime, resource, result, inflater)
            return result
        }
    }
}
