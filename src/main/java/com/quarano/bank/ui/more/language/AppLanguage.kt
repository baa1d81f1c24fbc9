package com.quarano.bank.ui.more.language

/**
 * The app's languages; id is the language code of a Locale. The declaration order is the order of
 * the language list; UNKNOWN is never listed.
 */
enum class AppLanguage(val id: String) {
    ENGLISH("en"),
    RUSSIAN("ru"),
    TURKISH("tr"),
    FRENCH("fr"),
    JAPANESE("ja"),
    KOREAN("ko"),
    CHINESE("zh"),
    GERMAN("de"),
    PORTUGUESE("pt"),
    SPANISH("es"),
    UNKNOWN("")
}
