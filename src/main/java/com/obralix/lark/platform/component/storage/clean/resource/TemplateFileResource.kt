/*
 * Builds a single-path clean resource from a template with {name} placeholders. Callers register
 * ParamProvider objects on a Builder, which fills in every placeholder once in build() through
 * render(). The resulting path is fixed, and the Biz is always Biz.DEFAULT.
 */
package com.obralix.lark.platform.component.storage.clean.resource

import android.content.Context
import com.ss.android.lark.diskmanage.Biz

/**
 * Template file resource,
 *  a template file path is to be rendered into a concrete filepath by [TemplateFileResource.render]
 *
 */
class TemplateFileResource private constructor(path: String) : FileCleanResource(path, Biz.DEFAULT) {

    /**
     * A provider lists the placeholder names it serves, then returns the value for each name it is
     * asked about.
     */
    interface ParamProvider {

        fun params(): Array<String>

        fun provide(context: Context, name: String): String
    }

    class Builder(private val context: Context) {

        /**
         * setPathTemplate must run before build(), or reading this lateinit field throws.
         */
        private lateinit var pathTemplate: String

        private val params = HashMap<String, ParamProvider>()

        fun setPathTemplate(template: String): Builder {
            this.pathTemplate = template
            return this
        }

        fun withProvider(provider: ParamProvider): Builder {
            // A provider is stored under each of its names; a later provider listing the same name
            // replaces the earlier one.
            provider.params().forEach { params[it] = provider }
            return this
        }

        fun build(): TemplateFileResource {
            val path = TemplateFileResource.render(context, pathTemplate, params)

            return TemplateFileResource(path)
        }

    }

    /**
     * Serves exactly one name with a fixed value, whatever context it gets.
     */
    class StaticParam(private val paramName: String, private val paramValue: String) : ParamProvider {

        override fun params(): Array<String> = arrayOf(paramName)

        override fun provide(context: Context, name: String): String = paramValue

    }

    companion object {
        /**
         * Each provider replaces every "{name}" occurrence in turn, following HashMap iteration
         * order; with template "{dir}/log/{uid}" and only StaticParam("uid","42"), the result is
         * "{dir}/log/42", because unmatched placeholders stay as they are.
         */
        fun render(context: Context, template: String, params: HashMap<String, ParamProvider>): String {
            var render = template

            params.entries.forEach { entry ->
                val name = entry.key
                val provider = entry.value
                val value = provider.provide(context, name)
                render = render.replace("{$name}", value)
            }

            return render
        }

    }
}
