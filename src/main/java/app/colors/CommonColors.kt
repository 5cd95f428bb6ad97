/*
 * Keeps a light and a dark colour palette as embedded JSON text and turns each into a
 * CommonColorsBean only when it is first asked for. getColors is the entry point: it checks the
 * cached bean for the requested mode and, if that bean is still null, calls initColors, which
 * parses the matching text with fastjson, stores the result and empties the text. The state shared
 * by these methods is two text fields and two cached beans, one of each per mode, and the text has
 * to be intact at the moment of that first parse. toColorsMap stands apart from the cache and
 * copies one ColorBean into a TableMetaModel.ColorsMap.
 */
package app.colors

import com.alibaba.fastjson.JSON
import com.bytedance.ee.bear.bitable.baseadd.model.CommonColorsBean
import com.bytedance.ee.bear.bitable.card.model.jsmodel.TableMetaModel
import com.bytedance.ee.bear.bitable.card.model.jsmodel.common.ColorBean
import logging.Logger2

/**
 * As a Kotlin object this is a single instance, so the palette text and the parsed beans are
 * shared by every caller for as long as the class stays loaded. Nothing resets the cached beans
 * once they are set.
 */
object CommonColors {

    /**
     * Light palette source, kept as a raw triple-quoted string so the JSON needs no escaping. The
     * text has no dollar sign, and that matters: in a raw string a dollar sign followed by a name
     * or brace is still string interpolation, so adding one would change the JSON. The text holds
     * two top-level arrays. "colors" has 56 entries, ids 0 to 54 plus one entry with id -1, each
     * giving color and textColor. "buttonColors" has ids 1 to 8, each with a styles object holding
     * default, focus, active, loading, done and disable states, and each state holds bgColor and
     * textColor. The field is var because initColors replaces it with an empty string after
     * parsing.
     */
    private var light = """
{
        "colors": [
            {
                "id": 0,
                "color": "#e0e9ffff",
                "textColor": "#1f2329ff"
            },
            {
                "id": 1,
                "color": "#fee7cdff",
                "textColor": "#1f2329ff"
            },
            {
                "id": 2,
                "color": "#caeffcff",
                "textColor": "#1f2329ff"
            },
            {
                "id": 3,
                "color": "#faedc2ff",
                "textColor": "#1f2329ff"
            },
            {
                "id": 4,
                "color": "#c4f2ecff",
                "textColor": "#1f2329ff"
            },
            {
                "id": 5,
                "color": "#fee3e2ff",
                "textColor": "#1f2329ff"
            },
            {
                "id": 6,
                "color": "#efe6feff",
                "textColor": "#1f2329ff"
            },
            {
                "id": 7,
                "color": "#d0f5ceff",
                "textColor": "#1f2329ff"
            },
            {
                "id": 8,
                "color": "#fee2f2ff",
                "textColor": "#1f2329ff"
            },
            {
                "id": 9,
                "color": "#e3f0a3ff",
                "textColor": "#1f2329ff"
            },
            {
                "id": 10,
                "color": "#eff0f1ff",
                "textColor": "#1f2329ff"
            },
            {
                "id": 11,
                "color": "#fdc6c4ff",
                "textColor": "#1f2329ff"
            },
            {
                "id": 12,
                "color": "#fec48bff",
                "textColor": "#1f2329ff"
            },
            {
                "id": 13,
                "color": "#fcdf7eff",
                "textColor": "#1f2329ff"
            },
            {
                "id": 14,
                "color": "#c8dd5fff",
                "textColor": "#1f2329ff"
            },
            {
                "id": 15,
                "color": "#95e599ff",
                "textColor": "#1f2329ff"
            },
            {
                "id": 16,
                "color": "#6fe8d8ff",
                "textColor": "#1f2329ff"
            },
            {
                "id": 17,
                "color": "#97dcfcff",
                "textColor": "#1f2329ff"
            },
            {
                "id": 18,
                "color": "#c2d4ffff",
                "textColor": "#1f2329ff"
            },
            {
                "id": 19,
                "color": "#f8c4e1ff",
                "textColor": "#1f2329ff"
            },
            {
                "id": 20,
                "color": "#dcc9fdff",
                "textColor": "#1f2329ff"
            },
            {
                "id": 21,
                "color": "#dee0e3ff",
                "textColor": "#1f2329ff"
            },
            {
                "id": 22,
                "color": "#ff7570ff",
                "textColor": "#ffffffff"
            },
            {
                "id": 23,
                "color": "#ff811aff",
                "textColor": "#ffffffff"
            },
            {
                "id": 24,
                "color": "#ffc60aff",
                "textColor": "#ffffffff"
            },
            {
                "id": 25,
                "color": "#91ad00ff",
                "textColor": "#ffffffff"
            },
            {
                "id": 26,
                "color": "#35bd4bff",
                "textColor": "#ffffffff"
            },
            {
                "id": 27,
                "color": "#2dbeabff",
                "textColor": "#ffffffff"
            },
            {
                "id": 28,
                "color": "#25b0e7ff",
                "textColor": "#ffffffff"
            },
            {
                "id": 29,
                "color": "#7aa2ffff",
                "textColor": "#ffffffff"
            },
            {
                "id": 30,
                "color": "#eb78b8ff",
                "textColor": "#ffffffff"
            },
            {
                "id": 31,
                "color": "#b791faff",
                "textColor": "#ffffffff"
            },
            {
                "id": 32,
                "color": "#8f959eff",
                "textColor": "#ffffffff"
            },
            {
                "id": 33,
                "color": "#f54a45ff",
                "textColor": "#ffffffff"
            },
            {
                "id": 34,
                "color": "#ed6d0cff",
                "textColor": "#ffffffff"
            },
            {
                "id": 35,
                "color": "#d99904ff",
                "textColor": "#ffffffff"
            },
            {
                "id": 36,
                "color": "#7b9207ff",
                "textColor": "#ffffffff"
            },
            {
                "id": 37,
                "color": "#32a645ff",
                "textColor": "#ffffffff"
            },
            {
                "id": 38,
                "color": "#10a893ff",
                "textColor": "#ffffffff"
            },
            {
                "id": 39,
                "color": "#1295caff",
                "textColor": "#ffffffff"
            },
            {
                "id": 40,
                "color": "#5083fbff",
                "textColor": "#ffffffff"
            },
            {
                "id": 41,
                "color": "#df58a5ff",
                "textColor": "#ffffffff"
            },
            {
                "id": 42,
                "color": "#9f6ff1ff",
                "textColor": "#ffffffff"
            },
            {
                "id": 43,
                "color": "#646a73ff",
                "textColor": "#ffffffff"
            },
            {
                "id": 44,
                "color": "#c02a26ff",
                "textColor": "#ffffffff"
            },
            {
                "id": 45,
                "color": "#a44904ff",
                "textColor": "#ffffffff"
            },
            {
                "id": 46,
                "color": "#865b03ff",
                "textColor": "#ffffffff"
            },
            {
                "id": 47,
                "color": "#5c6d08ff",
                "textColor": "#ffffffff"
            },
            {
                "id": 48,
                "color": "#1a7526ff",
                "textColor": "#ffffffff"
            },
            {
                "id": 49,
                "color": "#067062ff",
                "textColor": "#ffffffff"
            },
            {
                "id": 50,
                "color": "#076a94ff",
                "textColor": "#ffffffff"
            },
            {
                "id": 51,
                "color": "#1456f0ff",
                "textColor": "#ffffffff"
            },
            {
                "id": 52,
                "color": "#b82879ff",
                "textColor": "#ffffffff"
            },
            {
                "id": 53,
                "color": "#7a35f0ff",
                "textColor": "#ffffffff"
            },
            {
                "id": 54,
                "color": "#373c43ff",
                "textColor": "#ffffffff"
            },
            {
                "id": -1,
                "color": "#000000ff",
                "textColor": "#000000ff"
            }
        ],
        "buttonColors": [
            {
                "id": 1,
                "name": "",
                "styles": {
                    "default": {
                        "bgColor": "#5083fbff",
                        "textColor": "#ffffffff"
                    },
                    "focus": {
                        "bgColor": "#7aa2ffff",
                        "textColor": "#ffffffff"
                    },
                    "active": {
                        "bgColor": "#336df4ff",
                        "textColor": "#ffffffff"
                    },
                    "loading": {
                        "bgColor": "#7aa2ffff",
                        "textColor": "#ffffffb3"
                    },
                    "done": {
                        "bgColor": "#7aa2ffff",
                        "textColor": "#ffffffff"
                    },
                    "disable": {
                        "bgColor": "#bbbfc4ff",
                        "textColor": "#ffffffff"
                    }
                }
            },
            {
                "id": 2,
                "name": "",
                "styles": {
                    "default": {
                        "bgColor": "#1295caff",
                        "textColor": "#ffffffff"
                    },
                    "focus": {
                        "bgColor": "#25b0e7ff",
                        "textColor": "#ffffffff"
                    },
                    "active": {
                        "bgColor": "#047fb0ff",
                        "textColor": "#ffffffff"
                    },
                    "loading": {
                        "bgColor": "#25b0e7ff",
                        "textColor": "#ffffffb3"
                    },
                    "done": {
                        "bgColor": "#25b0e7ff",
                        "textColor": "#ffffffff"
                    },
                    "disable": {
                        "bgColor": "#bbbfc4ff",
                        "textColor": "#ffffffff"
                    }
                }
            },
            {
                "id": 3,
                "name": "",
                "styles": {
                    "default": {
                        "bgColor": "#32a645ff",
                        "textColor": "#ffffffff"
                    },
                    "focus": {
                        "bgColor": "#35bd4bff",
                        "textColor": "#ffffffff"
                    },
                    "active": {
                        "bgColor": "#258832ff",
                        "textColor": "#ffffffff"
                    },
                    "loading": {
                        "bgColor": "#35bd4bff",
                        "textColor": "#ffffffb3"
                    },
                    "done": {
                        "bgColor": "#35bd4bff",
                        "textColor": "#ffffffff"
                    },
                    "disable": {
                        "bgColor": "#bbbfc4ff",
                        "textColor": "#ffffffff"
                    }
                }
            },
            {
                "id": 4,
                "name": "",
                "styles": {
                    "default": {
                        "bgColor": "#ed6d0cff",
                        "textColor": "#ffffffff"
                    },
                    "focus": {
                        "bgColor": "#ff811aff",
                        "textColor": "#ffffffff"
                    },
                    "active": {
                        "bgColor": "#c25705ff",
                        "textColor": "#ffffffff"
                    },
                    "loading": {
                        "bgColor": "#ff811aff",
                        "textColor": "#ffffffb3"
                    },
                    "done": {
                        "bgColor": "#ff811aff",
                        "textColor": "#ffffffff"
                    },
                    "disable": {
                        "bgColor": "#bbbfc4ff",
                        "textColor": "#ffffffff"
                    }
                }
            },
            {
                "id": 5,
                "name": "",
                "styles": {
                    "default": {
                        "bgColor": "#f54a45ff",
                        "textColor": "#ffffffff"
                    },
                    "focus": {
                        "bgColor": "#ff7570ff",
                        "textColor": "#ffffffff"
                    },
                    "active": {
                        "bgColor": "#e22e28ff",
                        "textColor": "#ffffffff"
                    },
                    "loading": {
                        "bgColor": "#ff7570ff",
                        "textColor": "#ffffffb3"
                    },
                    "done": {
                        "bgColor": "#ff7570ff",
                        "textColor": "#ffffffff"
                    },
                    "disable": {
                        "bgColor": "#bbbfc4ff",
                        "textColor": "#ffffffff"
                    }
                }
            },
            {
                "id": 6,
                "name": "",
                "styles": {
                    "default": {
                        "bgColor": "#df58a5ff",
                        "textColor": "#ffffffff"
                    },
                    "focus": {
                        "bgColor": "#eb78b8ff",
                        "textColor": "#ffffffff"
                    },
                    "active": {
                        "bgColor": "#cc398cff",
                        "textColor": "#ffffffff"
                    },
                    "loading": {
                        "bgColor": "#eb78b8ff",
                        "textColor": "#ffffffb3"
                    },
                    "done": {
                        "bgColor": "#eb78b8ff",
                        "textColor": "#ffffffff"
                    },
                    "disable": {
                        "bgColor": "#bbbfc4ff",
                        "textColor": "#ffffffff"
                    }
                }
            },
            {
                "id": 7,
                "name": "",
                "styles": {
                    "default": {
                        "bgColor": "#9f6ff1ff",
                        "textColor": "#ffffffff"
                    },
                    "focus": {
                        "bgColor": "#b791faff",
                        "textColor": "#ffffffff"
                    },
                    "active": {
                        "bgColor": "#8d55edff",
                        "textColor": "#ffffffff"
                    },
                    "loading": {
                        "bgColor": "#b791faff",
                        "textColor": "#ffffffb3"
                    },
                    "done": {
                        "bgColor": "#b791faff",
                        "textColor": "#ffffffff"
                    },
                    "disable": {
                        "bgColor": "#bbbfc4ff",
                        "textColor": "#ffffffff"
                    }
                }
            },
            {
                "id": 8,
                "name": "",
                "styles": {
                    "default": {
                        "bgColor": "#2b2f36ff",
                        "textColor": "#ffffffff"
                    },
                    "focus": {
                        "bgColor": "#373c43ff",
                        "textColor": "#ffffffff"
                    },
                    "active": {
                        "bgColor": "#1f2329ff",
                        "textColor": "#ffffffff"
                    },
                    "loading": {
                        "bgColor": "#373c43ff",
                        "textColor": "#ffffffb3"
                    },
                    "done": {
                        "bgColor": "#373c43ff",
                        "textColor": "#ffffffff"
                    },
                    "disable": {
                        "bgColor": "#bbbfc4ff",
                        "textColor": "#ffffffff"
                    }
                }
            }
        ]
}
"""

    /**
     * Dark palette source, with exactly the same layout, id set and id order as the light one, so
     * an id found in one palette is also found in the other. Only the colour strings differ. For
     * example, in "colors" the textColor is one value for ids 0 to 21, another for 22 to 43 and a
     * third for 44 to 54, where the light palette uses just two groups (0 to 21 and 22 to 54). Any
     * entry added here must also be added to the light palette, or that id will exist in only one
     * mode. Like light, this is var so it can be cleared after its one parse.
     */
    private var dark = """
{
        "colors": [
            {
                "id": 0,
                "color": "#173166ff",
                "textColor": "#ebebebff"
            },
            {
                "id": 1,
                "color": "#4a2b10ff",
                "textColor": "#ebebebff"
            },
            {
                "id": 2,
                "color": "#103647ff",
                "textColor": "#ebebebff"
            },
            {
                "id": 3,
                "color": "#473409ff",
                "textColor": "#ebebebff"
            },
            {
                "id": 4,
                "color": "#173b36ff",
                "textColor": "#ebebebff"
            },
            {
                "id": 5,
                "color": "#591f1dff",
                "textColor": "#ebebebff"
            },
            {
                "id": 6,
                "color": "#3f2073ff",
                "textColor": "#ebebebff"
            },
            {
                "id": 7,
                "color": "#173b12ff",
                "textColor": "#ebebebff"
            },
            {
                "id": 8,
                "color": "#591c3fff",
                "textColor": "#ebebebff"
            },
            {
                "id": 9,
                "color": "#303804ff",
                "textColor": "#ebebebff"
            },
            {
                "id": 10,
                "color": "#373737ff",
                "textColor": "#ebebebff"
            },
            {
                "id": 11,
                "color": "#7b2524ff",
                "textColor": "#ebebebff"
            },
            {
                "id": 12,
                "color": "#683a12ff",
                "textColor": "#ebebebff"
            },
            {
                "id": 13,
                "color": "#63470fff",
                "textColor": "#ebebebff"
            },
            {
                "id": 14,
                "color": "#404c06ff",
                "textColor": "#ebebebff"
            },
            {
                "id": 15,
                "color": "#21511aff",
                "textColor": "#ebebebff"
            },
            {
                "id": 16,
                "color": "#1d4e47ff",
                "textColor": "#ebebebff"
            },
            {
                "id": 17,
                "color": "#164359ff",
                "textColor": "#ebebebff"
            },
            {
                "id": 18,
                "color": "#194294ff",
                "textColor": "#ebebebff"
            },
            {
                "id": 19,
                "color": "#782b57ff",
                "textColor": "#ebebebff"
            },
            {
                "id": 20,
                "color": "#5529a3ff",
                "textColor": "#ebebebff"
            },
            {
                "id": 21,
                "color": "#434343ff",
                "textColor": "#ebebebff"
            },
            {
                "id": 22,
                "color": "#b33a37ff",
                "textColor": "#ffffffff"
            },
            {
                "id": 23,
                "color": "#a15317ff",
                "textColor": "#ffffffff"
            },
            {
                "id": 24,
                "color": "#ad7d15ff",
                "textColor": "#ffffffff"
            },
            {
                "id": 25,
                "color": "#5f700aff",
                "textColor": "#ffffffff"
            },
            {
                "id": 26,
                "color": "#2f7526ff",
                "textColor": "#ffffffff"
            },
            {
                "id": 27,
                "color": "#227369ff",
                "textColor": "#ffffffff"
            },
            {
                "id": 28,
                "color": "#146c91ff",
                "textColor": "#ffffffff"
            },
            {
                "id": 29,
                "color": "#275fceff",
                "textColor": "#ffffffff"
            },
            {
                "id": 30,
                "color": "#ab417dff",
                "textColor": "#ffffffff"
            },
            {
                "id": 31,
                "color": "#7c4ad4ff",
                "textColor": "#ffffffff"
            },
            {
                "id": 32,
                "color": "#757575ff",
                "textColor": "#ffffffff"
            },
            {
                "id": 33,
                "color": "#d14642ff",
                "textColor": "#ffffffff"
            },
            {
                "id": 34,
                "color": "#b85e1aff",
                "textColor": "#ffffffff"
            },
            {
                "id": 35,
                "color": "#d49b0bff",
                "textColor": "#ffffffff"
            },
            {
                "id": 36,
                "color": "#6b7f05ff",
                "textColor": "#ffffffff"
            },
            {
                "id": 37,
                "color": "#35872aff",
                "textColor": "#ffffffff"
            },
            {
                "id": 38,
                "color": "#198578ff",
                "textColor": "#ffffffff"
            },
            {
                "id": 39,
                "color": "#1a7fabff",
                "textColor": "#ffffffff"
            },
            {
                "id": 40,
                "color": "#3370ebff",
                "textColor": "#ffffffff"
            },
            {
                "id": 41,
                "color": "#c24a8eff",
                "textColor": "#ffffffff"
            },
            {
                "id": 42,
                "color": "#8c55ecff",
                "textColor": "#ffffffff"
            },
            {
                "id": 43,
                "color": "#a6a6a6ff",
                "textColor": "#ffffffff"
            },
            {
                "id": 44,
                "color": "#f6827eff",
                "textColor": "#0a0a0aff"
            },
            {
                "id": 45,
                "color": "#f3871bff",
                "textColor": "#0a0a0aff"
            },
            {
                "id": 46,
                "color": "#fbcb46ff",
                "textColor": "#0a0a0aff"
            },
            {
                "id": 47,
                "color": "#93af04ff",
                "textColor": "#0a0a0aff"
            },
            {
                "id": 48,
                "color": "#51ba43ff",
                "textColor": "#0a0a0aff"
            },
            {
                "id": 49,
                "color": "#1ab7a1ff",
                "textColor": "#0a0a0aff"
            },
            {
                "id": 50,
                "color": "#25b2e5ff",
                "textColor": "#0a0a0aff"
            },
            {
                "id": 51,
                "color": "#75a4ffff",
                "textColor": "#0a0a0aff"
            },
            {
                "id": 52,
                "color": "#ed77baff",
                "textColor": "#0a0a0aff"
            },
            {
                "id": 53,
                "color": "#b88ffeff",
                "textColor": "#0a0a0aff"
            },
            {
                "id": 54,
                "color": "#e0e0e0ff",
                "textColor": "#0a0a0aff"
            },
            {
                "id": -1,
                "color": "#000000ff",
                "textColor": "#000000ff"
            }
        ],
        "buttonColors": [
            {
                "id": 1,
                "name": "",
                "styles": {
                    "default": {
                        "bgColor": "#3370ebff",
                        "textColor": "#ffffffff"
                    },
                    "focus": {
                        "bgColor": "#275fceff",
                        "textColor": "#ffffffff"
                    },
                    "active": {
                        "bgColor": "#4c88ffff",
                        "textColor": "#ffffffff"
                    },
                    "loading": {
                        "bgColor": "#275fceff",
                        "textColor": "#ffffffb3"
                    },
                    "done": {
                        "bgColor": "#275fceff",
                        "textColor": "#ffffffff"
                    },
                    "disable": {
                        "bgColor": "#5f5f5fff",
                        "textColor": "#ffffffff"
                    }
                }
            },
            {
                "id": 2,
                "name": "",
                "styles": {
                    "default": {
                        "bgColor": "#1a7fabff",
                        "textColor": "#ffffffff"
                    },
                    "focus": {
                        "bgColor": "#146c91ff",
                        "textColor": "#ffffffff"
                    },
                    "active": {
                        "bgColor": "#1099ccff",
                        "textColor": "#ffffffff"
                    },
                    "loading": {
                        "bgColor": "#146c91ff",
                        "textColor": "#ffffffb3"
                    },
                    "done": {
                        "bgColor": "#146c91ff",
                        "textColor": "#ffffffff"
                    },
                    "disable": {
                        "bgColor": "#5f5f5fff",
                        "textColor": "#ffffffff"
                    }
                }
            },
            {
                "id": 3,
                "name": "",
                "styles": {
                    "default": {
                        "bgColor": "#35872aff",
                        "textColor": "#ffffffff"
                    },
                    "focus": {
                        "bgColor": "#2f7526ff",
                        "textColor": "#ffffffff"
                    },
                    "active": {
                        "bgColor": "#419e34ff",
                        "textColor": "#ffffffff"
                    },
                    "loading": {
                        "bgColor": "#2f7526ff",
                        "textColor": "#ffffffb3"
                    },
                    "done": {
                        "bgColor": "#2f7526ff",
                        "textColor": "#ffffffff"
                    },
                    "disable": {
                        "bgColor": "#5f5f5fff",
                        "textColor": "#ffffffff"
                    }
                }
            },
            {
                "id": 4,
                "name": "",
                "styles": {
                    "default": {
                        "bgColor": "#b85e1aff",
                        "textColor": "#ffffffff"
                    },
                    "focus": {
                        "bgColor": "#a15317ff",
                        "textColor": "#ffffffff"
                    },
                    "active": {
                        "bgColor": "#db7018ff",
                        "textColor": "#ffffffff"
                    },
                    "loading": {
                        "bgColor": "#a15317ff",
                        "textColor": "#ffffffb3"
                    },
                    "done": {
                        "bgColor": "#a15317ff",
                        "textColor": "#ffffffff"
                    },
                    "disable": {
                        "bgColor": "#5f5f5fff",
                        "textColor": "#ffffffff"
                    }
                }
            },
            {
                "id": 5,
                "name": "",
                "styles": {
                    "default": {
                        "bgColor": "#d14642ff",
                        "textColor": "#ffffffff"
                    },
                    "focus": {
                        "bgColor": "#b33a37ff",
                        "textColor": "#ffffffff"
                    },
                    "active": {
                        "bgColor": "#f05b56ff",
                        "textColor": "#ffffffff"
                    },
                    "loading": {
                        "bgColor": "#b33a37ff",
                        "textColor": "#ffffffb3"
                    },
                    "done": {
                        "bgColor": "#b33a37ff",
                        "textColor": "#ffffffff"
                    },
                    "disable": {
                        "bgColor": "#5f5f5fff",
                        "textColor": "#ffffffff"
                    }
                }
            },
            {
                "id": 6,
                "name": "",
                "styles": {
                    "default": {
                        "bgColor": "#c24a8eff",
                        "textColor": "#ffffffff"
                    },
                    "focus": {
                        "bgColor": "#ab417dff",
                        "textColor": "#ffffffff"
                    },
                    "active": {
                        "bgColor": "#db5ea4ff",
                        "textColor": "#ffffffff"
                    },
                    "loading": {
                        "bgColor": "#ab417dff",
                        "textColor": "#ffffffb3"
                    },
                    "done": {
                        "bgColor": "#ab417dff",
                        "textColor": "#ffffffff"
                    },
                    "disable": {
                        "bgColor": "#5f5f5fff",
                        "textColor": "#ffffffff"
                    }
                }
            },
            {
                "id": 7,
                "name": "",
                "styles": {
                    "default": {
                        "bgColor": "#8c55ecff",
                        "textColor": "#ffffffff"
                    },
                    "focus": {
                        "bgColor": "#7c4ad4ff",
                        "textColor": "#ffffffff"
                    },
                    "active": {
                        "bgColor": "#a575faff",
                        "textColor": "#ffffffff"
                    },
                    "loading": {
                        "bgColor": "#7c4ad4ff",
                        "textColor": "#ffffffb3"
                    },
                    "done": {
                        "bgColor": "#7c4ad4ff",
                        "textColor": "#ffffffff"
                    },
                    "disable": {
                        "bgColor": "#5f5f5fff",
                        "textColor": "#ffffffff"
                    }
                }
            },
            {
                "id": 8,
                "name": "",
                "styles": {
                    "default": {
                        "bgColor": "#e8e8e8ff",
                        "textColor": "#ffffffff"
                    },
                    "focus": {
                        "bgColor": "#e0e0e0ff",
                        "textColor": "#ffffffff"
                    },
                    "active": {
                        "bgColor": "#ebebebff",
                        "textColor": "#ffffffff"
                    },
                    "loading": {
                        "bgColor": "#e0e0e0ff",
                        "textColor": "#ffffffb3"
                    },
                    "done": {
                        "bgColor": "#e0e0e0ff",
                        "textColor": "#ffffffff"
                    },
                    "disable": {
                        "bgColor": "#5f5f5fff",
                        "textColor": "#ffffffff"
                    }
                }
            }
        ]
}
"""

    /**
     * Parsed light palette. It stays null until the first getColors(false) call and after that
     * holds whatever fastjson produced from the light text. Together with the cleared light
     * string, a non-null value here means the light text has already been used up.
     */
    private var lightColors: CommonColorsBean? = null
    /**
     * Parsed dark palette, filled by the first getColors(true) call. It is independent of
     * lightColors, so switching modes parses the other palette once instead of reparsing the
     * current one.
     */
    private var darkColors: CommonColorsBean? = null

    /**
     * Parses only the palette for the requested mode, stores the bean in the matching cache field
     * and clears that mode's source string. It is private and is reached only from getColors when
     * that mode's cache is null, which stops the emptied string from being parsed as if it still
     * held the palette. Calling it again for a mode whose text has been cleared would overwrite
     * the good bean, so any new caller has to keep the same null check.
     */
    private fun initColors(isDarkMode: Boolean) {
        // Wall-clock start time in milliseconds, used only for the duration written to the log at
        // the end of this method.
        val start = System.currentTimeMillis()
        // The JSON source is released once it has been parsed.
        if (isDarkMode) {
            // fastjson fills the bean by matching JSON keys to its property names, so renaming a
            // key in the text or a property in CommonColorsBean cuts that link for the renamed
            // item. If parsing throws, the exception leaves this method before either assignment
            // runs. darkColors then stays null and the dark text stays intact, so the next
            // getColors(true) call tries again.
            darkColors = JSON.parseObject(dark, CommonColorsBean::class.java)
            // Clearing happens only after the assignment above has succeeded, which keeps the text
            // available for a retry whenever parsing fails. From this point on the parsed bean is
            // the only copy of the dark palette in this object.
            dark = ""
        } else {
            // Same parse as the dark branch, but applied to the light text and cached in
            // lightColors. A failure here likewise leaves lightColors null and light unchanged.
            lightColors = JSON.parseObject(light, CommonColorsBean::class.java)
            // Empties the light source once it is parsed, in the same order and for the same
            // reason as the dark branch: assign first, then clear.
            light = ""
        }
        // Logs under the tag "CommonColors" how many milliseconds the parse and the clearing took.
        // For example, a start of 1000 and an end of 1012 give "initCommonColors(12)". No mode is
        // logged, so the line does not say which palette was parsed. When parsing throws, this
        // line is skipped and nothing is logged.
        Logger2.log("CommonColors", "initCommonColors(${System.currentTimeMillis() - start})")
    }

    /**
     * Builds a new TableMetaModel.ColorsMap and copies id, color and textColor from the given
     * ColorBean. No other fields are involved. It does not read or change the cached palettes and
     * does not depend on the mode, so a caller that needs a mode-specific result must pick the
     * ColorBean from the right palette first. Each call returns a separate object, so changing the
     * result does not affect the source bean.
     */
    fun toColorsMap(commonColorBean: ColorBean): TableMetaModel.ColorsMap {
        // A new instance on every call, so results handed out earlier are never reused or changed
        // by later calls.
        val colorsMap = TableMetaModel.ColorsMap()
        // The id is copied unchanged. The entry with id -1 goes through the same path as ids 0 to
        // 54, and nothing here treats it differently.
        colorsMap.id = commonColorBean.id
        // The colour string goes across exactly as it was parsed, with no reformatting or check
        // that it is valid.
        colorsMap.color = commonColorBean.color
        // textColor is copied the same way as color, so the two fields of the result always come
        // from the same source entry.
        colorsMap.textColor = commonColorBean.textColor
        // Returns the filled object. Properties of ColorsMap other than these three keep whatever
        // its constructor gave them.
        return colorsMap
    }

    /**
     * Returns the palette for the requested mode and parses it on first use. After that first
     * successful call for a mode, later calls for that mode return the same cached bean without
     * parsing again. The return type is nullable because the cache fields are nullable. Callers
     * receive whatever fastjson built, and if parsing throws, the exception comes out of this
     * call.
     */
    fun getColors(isDarkMode: Boolean): CommonColorsBean? {
        // The two modes take fully separate branches, so a dark request never touches lightColors
        // or the light text, and a light request never touches the dark ones.
        if (isDarkMode) {
            // This null check is the only guard against parsing an already cleared string. Dark
            // text is parsed only while darkColors has never been set.
            if (darkColors == null) {
                // The first dark request comes here. initColors(true) fills darkColors and empties
                // the dark text before the return below reads the cache.
                initColors(true)
            }
            // Returns the cached dark bean. It is the same instance on every call, so a caller
            // that changes it changes it for every other caller too.
            return darkColors
        } else {
            // The light counterpart of the dark check above. It decides whether the light text
            // still needs to be parsed.
            if (lightColors == null) {
                // Parses the light palette on the first light request and empties its text,
                // exactly as the dark branch does for its own fields.
                initColors(false)
            }
            // Returns the shared light bean. As with the dark branch, every caller gets the same
            // instance rather than a copy.
            return lightColors
        }
    }
}
