package com.landalix.bean

/**
 * Empty class with no fields or methods; its instances carry no data.
 */
class LedBean
