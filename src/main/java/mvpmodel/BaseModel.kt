package mvpmodel

/** A model of a screen. */
interface BaseModel : com.larksuite.framework.mvp.IModel
