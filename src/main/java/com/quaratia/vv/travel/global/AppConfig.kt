/*
 * Holds app-wide state as one shared singleton: mutable session fields, selected ids and UI flags,
 * plus fixed keys, URLs and integer codes. Every caller reads and writes the same var fields
 * directly, with no synchronization.
 */
package com.quaratia.vv.travel.global

object AppConfig {
    var darkModeEnabled: Boolean = false
    var showCharge: Boolean = false

    var logEnabled: Boolean = true

    /**
     * Stays null until a caller stores a value, so readers must handle null, as with deviceId.
     */
    var token: String? = null
    /**
     * Defaults to the same text as typeUser, so a new session counts as a plain user.
     */
    var userType: String = "user"
    var deviceId: String? = null
    /**
     * These ids start at -1, which no real id equals.
     */
    var clubId: Int = -1
    /**
     * Uses the same -1 "not set" value as clubId, and so do partId, gameId and userId.
     */
    var signUpGameId: Int = -1
    var partId: Int = -1
    var gameId: Int = -1
    var gameName: String = ""
    var screenWidth: Int = 0
    var notificationsEnabled: Boolean = true
    private var initialIndex: Int = 1
    var userId: Int = -1
    var gameRunStatus: Int = 1

    var serviceTabUninitialized: Boolean = true
    var soundEnabled: Boolean = true

    /**
     * Read once, when the object is first used: a set "travel.baseUrl" system property replaces
     * the default. meiqiaUrl is built from it then, so later property changes alter neither.
     */
    val wechatBaseUrl: String = System.getProperty("travel.baseUrl") ?: "https://api.example/app-wechat/"
    private const val DEV_BASE_URL: String = "http://dev.example:80/app-wechat/"

    val meiqiaUrl: String = wechatBaseUrl + "outweb/meiqia"
    val readmeUrl: String = "https://readme.example/"
    val shareImageUrl: String = "http://cdn.example/img/other/share.png"

    val httpLogTag: String = "JSON"
    val loginKey: String = "LOGIN"
    val userIdKey: String = "USER_ID_STRING"
    val userTokenKey: String = "USER_TOKEN_STRING"
    val userTypeKey: String = "USER_TYPE_STRING"
    val loginPhoneKey: String = "LOGIN_PHONE"

    val raceIdKey: String = "RACE_ID"
    val raceNameKey: String = "RACE_NAME"

    val typeUser: String = "user"

    val typeStaff: String = "staff"
    val typeHotel: String = "hotel"
    val typePoint: String = "point"

    private const val codeFirst: Int = 505
    private const val codeSecond: Int = 506
    private const val codeThird: Int = 507
    val scanRequestCode: Int = 508
    val scanResultCode: Int = 805
    private const val codeSixth: Int = 806
    val reloadMessage: Int = 807
    val logoutEvent: Int = 808
    private const val codeNinth: Int = 809
    private const val codeTenth: Int = 810
    private const val codeEleventh: Int = 811
    private const val codeTwelfth: Int = 812
    private const val codeThirteenth: Int = 813

    val helpTypeStaff: Int = 0
    private const val flagDefault: Int = 1
    val reloadDelay: Int = 10000

    /**
     * EventDispatcher codes: a JPush custom message, and the signal that closes the end-of-race
     * and device-return screens.
     */
    val pushMessageEvent: Int = 0xFF
    val closeReturnEvent: Int = 0xFC
}
