/*
 * Class with no members or state; its instances carry no data.
 */
package com.jiameng.data.bean

class FxData
