/*
 * File-private content-type function returning null for every item.
 */
package com.jalvabex.app

private object NodesScreenDefaultContentType : (Any?) -> Any? { override fun invoke(item: Any?): Any? = null }
