/*
 * Catalogues the supported crypto assets, tying each lowercase ticker id to a display title,
 * color, icon, background pattern, QR drawable, ordering priority and network label. Server
 * strings enter through getValue, which resolves them case-insensitively to a constant and never
 * returns null. Callers can therefore read the resource fields directly; only imageId can be null.
 */
package com.quarano.bank.common.enums

import com.quarano.bank.R

/**
 * priority runs from 0 upward in declaration order, and UNKNOWN has 1000, the largest value.
 * colorId is a var, so assigning it changes that constant for every user in the process.
 */
enum class CurrencyType(
    val id: String,
    val title: String,
    var colorId: Int,
    val imageId: Int?,
    val priority: Int,
    val imagePattern: Int,
    val qrCodeDrawable: Int,
    val networkType: String
) {
    BITCOIN("btc", "Bitcoin", R.color.colorBitcoin, R.drawable.ic_bitcoin, 0, R.drawable.image_pattern_btc, R.drawable.ic_bitcoin_qr, "btc"),
    /**
     * Several tokens share the network label erc20, while native coins carry their own label.
     */
    ETHEREUM("eth", "Ethereum", R.color.colorEthereum, R.drawable.ic_ethereum, 1, R.drawable.image_pattern_eth, R.drawable.ic_ethereum_qr, "erc20"),
    POINT_PAY("pxp", "QuaraNo", R.color.colorQuaraNo, R.drawable.ic_quarano, 2, R.drawable.image_pattern, R.drawable.ic_quarano_qr, "erc20"),
    TETHER_USD("usdt", "Tether USD", R.color.colorTether, R.drawable.ic_tether, 3, R.drawable.image_pattern_usdt, R.drawable.ic_tether_qr, "erc20"),
    LITECOIN("ltc", "Litecoin", R.color.colorLitecoin, R.drawable.ic_ltc, 4, R.drawable.image_pattern_ltc, R.drawable.ic_ltc_qr, "ltc"),
    RIPPLE("xrp", "Ripple", R.color.colorRipple, R.drawable.ic_ripple, 5, R.drawable.image_pattern_xrp, R.drawable.ic_xrp_qr, "xrp"),
    TRON("trx", "Tron", R.color.colorTron, R.drawable.ic_trx, 6, R.drawable.image_pattern_trx, R.drawable.ic_trx_qr, "trc20"),
    BITCOIN_CASH("bch", "Bitcoin Cash", R.color.colorBitcoinCash, R.drawable.ic_bch, 7, R.drawable.image_pattern_bch, R.drawable.ic_bch_qr, "bch"),
    CHAINLINK("link", "Chainlink", R.color.colorChainlink, R.drawable.ic_chainlink, 8, R.drawable.image_pattern_link, R.drawable.ic_link_qr, "erc20"),
    STABLECOIN("usdc", "Stablecoin", R.color.colorStablecoin, R.drawable.ic_usdc, 9, R.drawable.image_pattern_usdc, R.drawable.ic_usdc_qr, "erc20"),
    DAI_STABLECOIN("dai", "DAI Stablecoin", R.color.colorDaiStablecoin, R.drawable.ic_dai, 10, R.drawable.image_pattern_dai, R.drawable.ic_dai_qr, "erc20"),
    TETHER_GOLD("xaut", "Tether Gold", R.color.colorTetherGold, R.drawable.ic_tether_gold, 11, R.drawable.image_pattern_xaut, R.drawable.ic_tether_gold_qr, "erc20"),
    STELLAR("xlm", "Stellar", R.color.colorStellar, R.drawable.ic_stellar, 12,R.drawable.image_pattern_xlm, R.drawable.ic_stellar_qr, "erc20"),
    CARDANO("ada", "Cardano", R.color.colorCardano, R.drawable.ic_cardano, 13,R.drawable.image_pattern_ada, R.drawable.ic_cardano_qr, "erc20"),
    BINANCE("bnb", "Binance", R.color.colorBinance, R.drawable.ic_binance, 14,R.drawable.image_pattern_bnb, R.drawable.ic_binance_qr, "BEP20(BSC)"),
    UNICORN("uni", "Uniswap", R.color.colorUniswap, R.drawable.ic_uniswap, 15,R.drawable.image_pattern_uniswap, R.drawable.ic_uniswap_qr, "_"),
    /**
     * Fallback for unmatched ids. Its imageId is null, so code that draws the icon must handle
     * null; its pattern and QR drawables reuse the QuaraNo ones.
     */
    UNKNOWN("", "Unknown", R.color.colorCurrencyUnknown, null, 1000, R.drawable.image_pattern,R.drawable.ic_quarano_qr, ""),
    ;

    companion object {
        /**
         * Linear scan that compares ids ignoring case: getValue("ETH") returns ETHEREUM, while
         * getValue("doge") checks every constant without a match and returns UNKNOWN.
         */
        fun getValue(value: String): CurrencyType {
            for (type in CurrencyType.values()) {
                if (type.id.equals(value, true)) {
                    return type
                }
            }
            return UNKNOWN
        }
    }
}
