/*
 * Empty class with no fields or methods; its instances carry no data.
 */
package com.landalix.bean

class BannerBean
