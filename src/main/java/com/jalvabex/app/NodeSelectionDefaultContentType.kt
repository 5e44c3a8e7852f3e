/*
 * Content-type function that maps every item to null, one shared type.
 */
package com.jalvabex.app

object NodeSelectionDefaultContentType : (Any?) -> Any? { override fun invoke(item: Any?): Any? = null }
