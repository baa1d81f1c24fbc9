/*
 * Describes one GraphQL query for Apollo Android. It fetches the accounts field three times in a
 * single request, aliased wallet, bank and exchange, each with a fixed service argument. Each list
 * element is narrowed by an inline fragment to WalletAccount, BankAccount or ExchangeAccount.
 * Parsing enters through the parse overloads, goes to SimpleOperationResponseParser, then
 * responseFieldMapper and Data.invoke, then each list item's wrapper invoke, readFragment and the
 * nested currency invokes; each model's marshaller walks the same path in reverse. Every model
 * keeps a private RESPONSE_FIELDS array that both its invoke and its marshaller index by position,
 * so array order, constructor order and the query document must stay aligned.
 */
package com.quarano.bank

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import com.quarano.bank.type.BankAccountType
import com.quarano.bank.type.CustomType
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * The query takes no variables. Data is used both as the raw parsed type and as the wrapped type,
 * because wrapData hands its argument back unchanged.
 */
class GetAccountsQuery : Query<GetAccountsQuery.Data, GetAccountsQuery.Data, Operation.Variables> {


    /**
     * Currency object selected under a WalletAccount. The first four properties come from
     * non-optional ResponseFields and are forced non-null when read; the rest are optional and
     * stay null when the response has no value. The __typename default only applies when an
     * instance is built by hand, because invoke always passes the value read from the response.
     */
    data class Currency(
        val __typename: String = "WalletCurrency",
        val id: String,
        val symbol: String,
        val name: String,
        val hasTag: Boolean?,
        val rate: Double?,
        val trend: Int?,
        val forTokensell: Boolean?,
        val precision: Double?,
        val withdrawalLimitMin: String?
    ) {

        /**
         * Writes each property under the ResponseField at the same index that invoke reads it
         * from, so a swap in RESPONSE_FIELDS corrupts both directions at once. The id goes through
         * writeCustom, not writeString, because its field is declared with CustomType.ID; the cast
         * fails at runtime if index 1 is ever changed to a non-custom field.
         */
        fun marshaller(): ResponseFieldMarshaller {
          return ResponseFieldMarshaller {
            
                      it.writeString(RESPONSE_FIELDS[0], __typename)
                      it.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, id)
                      it.writeString(RESPONSE_FIELDS[2], symbol)
                      it.writeString(RESPONSE_FIELDS[3], name)
                      it.writeBoolean(RESPONSE_FIELDS[4], hasTag)
                      it.writeDouble(RESPONSE_FIELDS[5], rate)
                      it.writeInt(RESPONSE_FIELDS[6], trend)
                      it.writeBoolean(RESPONSE_FIELDS[7], forTokensell)
                      it.writeDouble(RESPONSE_FIELDS[8], precision)
                      it.writeString(RESPONSE_FIELDS[9], withdrawalLimitMin)
                    
          }
        }
        
        companion object {
            /**
             * Each entry gives the response name, the schema field name, the arguments (none
             * here), whether the value may be null, and the conditions. The optional flag must
             * agree with the Kotlin type. For example, index 4 hasTag is optional and maps to
             * Boolean?, while index 2 symbol is required and is read with !!.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                      ResponseField.forString("__typename", "__typename", null, false, null),
                      ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
                      ResponseField.forString("symbol", "symbol", null, false, null),
                      ResponseField.forString("name", "name", null, false, null),
                      ResponseField.forBoolean("hasTag", "hasTag", null, true, null),
                      ResponseField.forDouble("rate", "rate", null, true, null),
                      ResponseField.forInt("trend", "trend", null, true, null),
                      ResponseField.forBoolean("forTokensell", "forTokensell", null, true, null),
                      ResponseField.forDouble("precision", "precision", null, true, null),
                      ResponseField.forString("withdrawalLimitMin", "withdrawalLimitMin", null, true, null)
                    )

            /**
             * Builds a Currency from the reader by passing values positionally, so argument order
             * must match the constructor order, starting with __typename. A null for any of the
             * first four fields throws NullPointerException from !! and aborts parsing of the
             * whole response.
             */
            operator fun invoke(
                reader: ResponseReader
            ): Currency = Currency(
                reader.readString(RESPONSE_FIELDS[0])!!,
                reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!,
                reader.readString(RESPONSE_FIELDS[2])!!,
                reader.readString(RESPONSE_FIELDS[3])!!,
                reader.readBoolean(RESPONSE_FIELDS[4]),
                reader.readDouble(RESPONSE_FIELDS[5]),
                reader.readInt(RESPONSE_FIELDS[6]),
                reader.readBoolean(RESPONSE_FIELDS[7]),
                reader.readDouble(RESPONSE_FIELDS[8]),
                reader.readString(RESPONSE_FIELDS[9])
            )

            /**
             * Adapts the companion invoke into a ResponseFieldMapper, for code that expects a
             * mapper object rather than a function.
             */
            fun Mapper(): ResponseFieldMapper<Currency> = ResponseFieldMapper.invoke { invoke(it) }
        }
    }

    /**
     * Fee currency object under a WalletAccount. It has the same field list and order as
     * FeeCurrency1 but is a separate class, so the two cannot be used interchangeably. Only
     * precision may be null.
     */
    data class FeeCurrency(
        val __typename: String = "WalletFeeCurrency",
        val id: String,
        val symbol: String,
        val name: String,
        val precision: Double?
    ) {

        /**
         * Mirrors invoke index for index; precision at index 4 is written even when null, so the
         * field is present with a null value rather than omitted.
         */
        fun marshaller(): ResponseFieldMarshaller {
          return ResponseFieldMarshaller {
            
                      it.writeString(RESPONSE_FIELDS[0], __typename)
                      it.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, id)
                      it.writeString(RESPONSE_FIELDS[2], symbol)
                      it.writeString(RESPONSE_FIELDS[3], name)
                      it.writeDouble(RESPONSE_FIELDS[4], precision)
                    
          }
        }
        
        companion object {
            /**
             * Four required fields followed by one optional field; the optional flag at index 4 is
             * what lets invoke read precision without !!.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                      ResponseField.forString("__typename", "__typename", null, false, null),
                      ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
                      ResponseField.forString("symbol", "symbol", null, false, null),
                      ResponseField.forString("name", "name", null, false, null),
                      ResponseField.forDouble("precision", "precision", null, true, null)
                    )

            /**
             * The first four reads are forced non-null and the last is passed through as nullable,
             * matching the optional flags in RESPONSE_FIELDS.
             */
            operator fun invoke(
                reader: ResponseReader
            ): FeeCurrency = FeeCurrency(
                reader.readString(RESPONSE_FIELDS[0])!!,
                reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!,
                reader.readString(RESPONSE_FIELDS[2])!!,
                reader.readString(RESPONSE_FIELDS[3])!!,
                reader.readDouble(RESPONSE_FIELDS[4])
            )

            fun Mapper(): ResponseFieldMapper<FeeCurrency> = ResponseFieldMapper.invoke { invoke(it) }
        }
    }

    /**
     * The user's own currency view of a wallet account. Every property except __typename is
     * nullable, and the whole object is itself optional on AsWalletAccount.
     */
    data class UserCurrency(
        val __typename: String = "WalletUserCurrency",
        val symbol: String?,
        val value: String?,
        val rate: Double?,
        val trend: Int?
    ) {

        /**
         * Writes the four nullable values as they are. Nothing is defaulted, so a missing rate is
         * written back as null rather than 0.0.
         */
        fun marshaller(): ResponseFieldMarshaller {
          return ResponseFieldMarshaller {
            
                      it.writeString(RESPONSE_FIELDS[0], __typename)
                      it.writeString(RESPONSE_FIELDS[1], symbol)
                      it.writeString(RESPONSE_FIELDS[2], value)
                      it.writeDouble(RESPONSE_FIELDS[3], rate)
                      it.writeInt(RESPONSE_FIELDS[4], trend)
                    
          }
        }
        
        companion object {
            /**
             * Only __typename is required here; the other four entries are optional, which is why
             * invoke applies !! to index 0 alone.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                      ResponseField.forString("__typename", "__typename", null, false, null),
                      ResponseField.forString("symbol", "symbol", null, true, null),
                      ResponseField.forString("value", "value", null, true, null),
                      ResponseField.forDouble("rate", "rate", null, true, null),
                      ResponseField.forInt("trend", "trend", null, true, null)
                    )

            /**
             * Only __typename can throw on null; a response whose userCurrency has every other
             * field null still yields an instance.
             */
            operator fun invoke(
                reader: ResponseReader
            ): UserCurrency = UserCurrency(
                reader.readString(RESPONSE_FIELDS[0])!!,
                reader.readString(RESPONSE_FIELDS[1]),
                reader.readString(RESPONSE_FIELDS[2]),
                reader.readDouble(RESPONSE_FIELDS[3]),
                reader.readInt(RESPONSE_FIELDS[4])
            )

            fun Mapper(): ResponseFieldMapper<UserCurrency> = ResponseFieldMapper.invoke { invoke(it) }
        }
    }

    /**
     * Lets Wallet call marshaller on its fragment without depending on the concrete class.
     * AsWalletAccount is the one implementation shown.
     */
    interface WalletAccount {
         fun marshaller(): ResponseFieldMarshaller
    }

    /**
     * Fields selected by the `... on WalletAccount` fragment. The nested currency and feeCurrency
     * objects are required, while address, tag and userCurrency may be absent.
     */
    data class AsWalletAccount(
        val __typename: String = "WalletAccount",
        val id: String,
        val value: String,
        val valueAvailable: String,
        val valueUsd: String,
        val currency: Currency,
        val fee: String,
        val feeCurrency: FeeCurrency,
        val address: String?,
        val tag: String?,
        val userCurrency: UserCurrency?
    ): WalletAccount {

    /**
     * Nested objects are written with writeObject and the child's own marshaller, so each child
     * serialises itself using its own RESPONSE_FIELDS. When userCurrency is null, the safe call
     * passes null and the field is written as null.
     */
    override fun marshaller(): ResponseFieldMarshaller {
          return ResponseFieldMarshaller {
            
                      it.writeString(RESPONSE_FIELDS[0], __typename)
                      it.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, id)
                      it.writeString(RESPONSE_FIELDS[2], value)
                      it.writeString(RESPONSE_FIELDS[3], valueAvailable)
                      it.writeString(RESPONSE_FIELDS[4], valueUsd)
                      it.writeObject(RESPONSE_FIELDS[5], currency.marshaller())
                      it.writeString(RESPONSE_FIELDS[6], fee)
                      it.writeObject(RESPONSE_FIELDS[7], feeCurrency.marshaller())
                      it.writeString(RESPONSE_FIELDS[8], address)
                      it.writeString(RESPONSE_FIELDS[9], tag)
                      it.writeObject(RESPONSE_FIELDS[10], userCurrency?.marshaller())
                    
          }
        }
        
        companion object {
            /**
             * Indices 5, 7 and 10 are object fields whose contents are described by the child
             * classes, not here. Only userCurrency at index 10 is optional among them, matching
             * the nullable UserCurrency? property.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                      ResponseField.forString("__typename", "__typename", null, false, null),
                      ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
                      ResponseField.forString("value", "value", null, false, null),
                      ResponseField.forString("valueAvailable", "valueAvailable", null, false, null),
                      ResponseField.forString("valueUsd", "valueUsd", null, false, null),
                      ResponseField.forObject("currency", "currency", null, false, null),
                      ResponseField.forString("fee", "fee", null, false, null),
                      ResponseField.forObject("feeCurrency", "feeCurrency", null, false, null),
                      ResponseField.forString("address", "address", null, true, null),
                      ResponseField.forString("tag", "tag", null, true, null),
                      ResponseField.forObject("userCurrency", "userCurrency", null, true, null)
                    )

            /**
             * For each object field, readObject gives the lambda a reader positioned on the nested
             * object, and the child's companion invoke builds it. currency and feeCurrency are
             * forced non-null, so a response lacking either fails here, while a missing
             * userCurrency just yields null.
             */
            operator fun invoke(
                reader: ResponseReader
            ): AsWalletAccount = AsWalletAccount(
                reader.readString(RESPONSE_FIELDS[0])!!,
                reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!,
                reader.readString(RESPONSE_FIELDS[2])!!,
                reader.readString(RESPONSE_FIELDS[3])!!,
                reader.readString(RESPONSE_FIELDS[4])!!,
                reader.readObject<Currency>(RESPONSE_FIELDS[5]) {
                    Currency(it)
                }!!,
                reader.readString(RESPONSE_FIELDS[6])!!,
                reader.readObject<FeeCurrency>(RESPONSE_FIELDS[7]) {
                    FeeCurrency(it)
                }!!,
                reader.readString(RESPONSE_FIELDS[8]),
                reader.readString(RESPONSE_FIELDS[9]),
                reader.readObject<UserCurrency>(RESPONSE_FIELDS[10]) {
                    UserCurrency(it)
                }
            )

            fun Mapper(): ResponseFieldMapper<AsWalletAccount> = ResponseFieldMapper.invoke { invoke(it) }
        }
    }

    /**
     * One element of the wallet list. The object always carries its concrete __typename, and
     * asWalletAccount is filled only when that type is WalletAccount; for any other account type
     * the element still parses, with asWalletAccount null.
     */
    data class Wallet(
        val __typename: String = "Account",
        val asWalletAccount: AsWalletAccount?
    ) {

        /**
         * __typename is written first, then the fragment's fields are merged into the same object
         * by writeFragment instead of being nested under a key. A null fragment contributes no
         * fields.
         */
        fun marshaller(): ResponseFieldMarshaller {
          return ResponseFieldMarshaller {
            
                      it.writeString(RESPONSE_FIELDS[0], __typename)
                      it.writeFragment(asWalletAccount?.marshaller())
                    
          }
        }
        
        companion object {
            /**
             * The second entry reuses "__typename" as its name because a fragment has no key of
             * its own; its type condition limits it to objects whose __typename is WalletAccount.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                      ResponseField.forString("__typename", "__typename", null, false, null),
                      ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("WalletAccount"))))
                    )

            /**
             * readFragment applies the type condition from RESPONSE_FIELDS[1] and calls
             * AsWalletAccount.invoke on the same object's reader only when it matches. Otherwise
             * it yields null.
             */
            operator fun invoke(
                reader: ResponseReader
            ): Wallet = Wallet(
                reader.readString(RESPONSE_FIELDS[0])!!,
                reader.readFragment<AsWalletAccount>(RESPONSE_FIELDS[1]) { AsWalletAccount(it) }
            )

            fun Mapper(): ResponseFieldMapper<Wallet> = ResponseFieldMapper.invoke { invoke(it) }
        }
    }

    /**
     * Currency object under a BankAccount. It extends the wallet currency's fields with
     * minArrival, trendDiffUsd and trendDiffPercent and drops forTokensell. Indices 0 to 3 are
     * required and 4 to 11 optional.
     */
    data class Currency1(
        val __typename: String = "BankCurrency",
        val id: String,
        val symbol: String,
        val name: String,
        val hasTag: Boolean?,
        val minArrival: String?,
        val rate: Double?,
        val trend: Int?,
        val trendDiffUsd: Double?,
        val trendDiffPercent: Double?,
        val precision: Double?,
        val withdrawalLimitMin: String?
    ) {

        /**
         * The twelve writes follow RESPONSE_FIELDS exactly; inserting a field means shifting every
         * later index in this method, in the array and in invoke together.
         */
        fun marshaller(): ResponseFieldMarshaller {
          return ResponseFieldMarshaller {
            
                      it.writeString(RESPONSE_FIELDS[0], __typename)
                      it.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, id)
                      it.writeString(RESPONSE_FIELDS[2], symbol)
                      it.writeString(RESPONSE_FIELDS[3], name)
                      it.writeBoolean(RESPONSE_FIELDS[4], hasTag)
                      it.writeString(RESPONSE_FIELDS[5], minArrival)
                      it.writeDouble(RESPONSE_FIELDS[6], rate)
                      it.writeInt(RESPONSE_FIELDS[7], trend)
                      it.writeDouble(RESPONSE_FIELDS[8], trendDiffUsd)
                      it.writeDouble(RESPONSE_FIELDS[9], trendDiffPercent)
                      it.writeDouble(RESPONSE_FIELDS[10], precision)
                      it.writeString(RESPONSE_FIELDS[11], withdrawalLimitMin)
                    
          }
        }
        
        companion object {
            /**
             * Same layout rule as the other currency classes: required identity fields first, then
             * optional numeric and string fields. Index 5 minArrival is a string field, so invoke
             * reads it with readString.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                      ResponseField.forString("__typename", "__typename", null, false, null),
                      ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
                      ResponseField.forString("symbol", "symbol", null, false, null),
                      ResponseField.forString("name", "name", null, false, null),
                      ResponseField.forBoolean("hasTag", "hasTag", null, true, null),
                      ResponseField.forString("minArrival", "minArrival", null, true, null),
                      ResponseField.forDouble("rate", "rate", null, true, null),
                      ResponseField.forInt("trend", "trend", null, true, null),
                      ResponseField.forDouble("trendDiffUsd", "trendDiffUsd", null, true, null),
                      ResponseField.forDouble("trendDiffPercent", "trendDiffPercent", null, true, null),
                      ResponseField.forDouble("precision", "precision", null, true, null),
                      ResponseField.forString("withdrawalLimitMin", "withdrawalLimitMin", null, true, null)
                    )

            /**
             * Indices 0 to 3 are forced non-null; 4 to 11 are passed through, so a bank currency
             * with no rate or trend data still parses, with those properties null.
             */
            operator fun invoke(
                reader: ResponseReader
            ): Currency1 = Currency1(
                reader.readString(RESPONSE_FIELDS[0])!!,
                reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!,
                reader.readString(RESPONSE_FIELDS[2])!!,
                reader.readString(RESPONSE_FIELDS[3])!!,
                reader.readBoolean(RESPONSE_FIELDS[4]),
                reader.readString(RESPONSE_FIELDS[5]),
                reader.readDouble(RESPONSE_FIELDS[6]),
                reader.readInt(RESPONSE_FIELDS[7]),
                reader.readDouble(RESPONSE_FIELDS[8]),
                reader.readDouble(RESPONSE_FIELDS[9]),
                reader.readDouble(RESPONSE_FIELDS[10]),
                reader.readString(RESPONSE_FIELDS[11])
            )

            fun Mapper(): ResponseFieldMapper<Currency1> = ResponseFieldMapper.invoke { invoke(it) }
        }
    }

    /**
     * Fee currency under a BankAccount. It selects the same five fields as the wallet's fee
     * currency; only its default __typename differs, and the response value overrides that default
     * on parse.
     */
    data class FeeCurrency1(
        val __typename: String = "BankFeeCurrency",
        val id: String,
        val symbol: String,
        val name: String,
        val precision: Double?
    ) {

        fun marshaller(): ResponseFieldMarshaller {
          return ResponseFieldMarshaller {
            
                      it.writeString(RESPONSE_FIELDS[0], __typename)
                      it.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, id)
                      it.writeString(RESPONSE_FIELDS[2], symbol)
                      it.writeString(RESPONSE_FIELDS[3], name)
                      it.writeDouble(RESPONSE_FIELDS[4], precision)
                    
          }
        }
        
        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                      ResponseField.forString("__typename", "__typename", null, false, null),
                      ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
                      ResponseField.forString("symbol", "symbol", null, false, null),
                      ResponseField.forString("name", "name", null, false, null),
                      ResponseField.forDouble("precision", "precision", null, true, null)
                    )

            operator fun invoke(
                reader: ResponseReader
            ): FeeCurrency1 = FeeCurrency1(
                reader.readString(RESPONSE_FIELDS[0])!!,
                reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!,
                reader.readString(RESPONSE_FIELDS[2])!!,
                reader.readString(RESPONSE_FIELDS[3])!!,
                reader.readDouble(RESPONSE_FIELDS[4])
            )

            fun Mapper(): ResponseFieldMapper<FeeCurrency1> = ResponseFieldMapper.invoke { invoke(it) }
        }
    }

    /**
     * User currency under a BankAccount. It adds trendDiff and trendDiffPercent to the wallet
     * variant, and unlike the wallet variant it is required on its parent.
     */
    data class UserCurrency1(
        val __typename: String = "BankUserCurrency",
        val symbol: String?,
        val value: String?,
        val rate: Double?,
        val trend: Int?,
        val trendDiff: Double?,
        val trendDiffPercent: Double?
    ) {

        /**
         * Seven writes in RESPONSE_FIELDS order; null values are written as null so the output
         * keeps every selected key.
         */
        fun marshaller(): ResponseFieldMarshaller {
          return ResponseFieldMarshaller {
            
                      it.writeString(RESPONSE_FIELDS[0], __typename)
                      it.writeString(RESPONSE_FIELDS[1], symbol)
                      it.writeString(RESPONSE_FIELDS[2], value)
                      it.writeDouble(RESPONSE_FIELDS[3], rate)
                      it.writeInt(RESPONSE_FIELDS[4], trend)
                      it.writeDouble(RESPONSE_FIELDS[5], trendDiff)
                      it.writeDouble(RESPONSE_FIELDS[6], trendDiffPercent)
                    
          }
        }
        
        companion object {
            /**
             * Only __typename is required. All six value fields are optional, which matches the
             * nullable constructor types.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                      ResponseField.forString("__typename", "__typename", null, false, null),
                      ResponseField.forString("symbol", "symbol", null, true, null),
                      ResponseField.forString("value", "value", null, true, null),
                      ResponseField.forDouble("rate", "rate", null, true, null),
                      ResponseField.forInt("trend", "trend", null, true, null),
                      ResponseField.forDouble("trendDiff", "trendDiff", null, true, null),
                      ResponseField.forDouble("trendDiffPercent", "trendDiffPercent", null, true, null)
                    )

            /**
             * Passes six nullable values straight through; only a missing __typename throws.
             */
            operator fun invoke(
                reader: ResponseReader
            ): UserCurrency1 = UserCurrency1(
                reader.readString(RESPONSE_FIELDS[0])!!,
                reader.readString(RESPONSE_FIELDS[1]),
                reader.readString(RESPONSE_FIELDS[2]),
                reader.readDouble(RESPONSE_FIELDS[3]),
                reader.readInt(RESPONSE_FIELDS[4]),
                reader.readDouble(RESPONSE_FIELDS[5]),
                reader.readDouble(RESPONSE_FIELDS[6])
            )

            fun Mapper(): ResponseFieldMapper<UserCurrency1> = ResponseFieldMapper.invoke { invoke(it) }
        }
    }

    /**
     * Lets Bank serialise its fragment through an interface. AsBankAccount is the implementation
     * shown.
     */
    interface BankAccount {
         fun marshaller(): ResponseFieldMarshaller
    }

    /**
     * Fields selected by the `... on BankAccount` fragment. Unlike the wallet account,
     * userCurrency is required here, and isActive is a non-null Boolean. Among the scalars, only
     * address, tag and feeOffchain may be null.
     */
    data class AsBankAccount(
        val __typename: String = "BankAccount",
        val id: String,
        val type: BankAccountType,
        val value: String,
        val valueAvailable: String,
        val valueUsd: String,
        val address: String?,
        val tag: String?,
        val currency: Currency1,
        val feeCurrency: FeeCurrency1,
        val isActive: Boolean,
        val fee: String,
        val feeOffchain: String?,
        val interest: String,
        val interestCurrent: String,
        val userCurrency: UserCurrency1
    ): BankAccount {

    /**
     * The enum is written as its rawValue string, the reverse of the safeValueOf conversion in
     * invoke. Nested currency, feeCurrency and userCurrency are written through their own
     * marshallers without a safe call, since all three are non-null here.
     */
    override fun marshaller(): ResponseFieldMarshaller {
          return ResponseFieldMarshaller {
            
                      it.writeString(RESPONSE_FIELDS[0], __typename)
                      it.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, id)
                      it.writeString(RESPONSE_FIELDS[2], type.rawValue)
                      it.writeString(RESPONSE_FIELDS[3], value)
                      it.writeString(RESPONSE_FIELDS[4], valueAvailable)
                      it.writeString(RESPONSE_FIELDS[5], valueUsd)
                      it.writeString(RESPONSE_FIELDS[6], address)
                      it.writeString(RESPONSE_FIELDS[7], tag)
                      it.writeObject(RESPONSE_FIELDS[8], currency.marshaller())
                      it.writeObject(RESPONSE_FIELDS[9], feeCurrency.marshaller())
                      it.writeBoolean(RESPONSE_FIELDS[10], isActive)
                      it.writeString(RESPONSE_FIELDS[11], fee)
                      it.writeString(RESPONSE_FIELDS[12], feeOffchain)
                      it.writeString(RESPONSE_FIELDS[13], interest)
                      it.writeString(RESPONSE_FIELDS[14], interestCurrent)
                      it.writeObject(RESPONSE_FIELDS[15], userCurrency.marshaller())
                    
          }
        }
        
        companion object {
            /**
             * Index 2 is declared with forEnum, but invoke reads it as a plain string and converts
             * it itself. Index 15 userCurrency is marked non-optional, unlike the same field for
             * wallet accounts.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                      ResponseField.forString("__typename", "__typename", null, false, null),
                      ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
                      ResponseField.forEnum("type", "type", null, false, null),
                      ResponseField.forString("value", "value", null, false, null),
                      ResponseField.forString("valueAvailable", "valueAvailable", null, false, null),
                      ResponseField.forString("valueUsd", "valueUsd", null, false, null),
                      ResponseField.forString("address", "address", null, true, null),
                      ResponseField.forString("tag", "tag", null, true, null),
                      ResponseField.forObject("currency", "currency", null, false, null),
                      ResponseField.forObject("feeCurrency", "feeCurrency", null, false, null),
                      ResponseField.forBoolean("isActive", "isActive", null, false, null),
                      ResponseField.forString("fee", "fee", null, false, null),
                      ResponseField.forString("feeOffchain", "feeOffchain", null, true, null),
                      ResponseField.forString("interest", "interest", null, false, null),
                      ResponseField.forString("interestCurrent", "interestCurrent", null, false, null),
                      ResponseField.forObject("userCurrency", "userCurrency", null, false, null)
                    )

            /**
             * The type string is forced non-null before BankAccountType.safeValueOf converts it.
             * isActive at index 10 is forced non-null too, so a response without it fails. All
             * three nested objects are required, so a null userCurrency throws here even though
             * the wallet path tolerates it.
             */
            operator fun invoke(
                reader: ResponseReader
            ): AsBankAccount = AsBankAccount(
                reader.readString(RESPONSE_FIELDS[0])!!,
                reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!,
                BankAccountType.safeValueOf(reader.readString(RESPONSE_FIELDS[2])!!),
                reader.readString(RESPONSE_FIELDS[3])!!,
                reader.readString(RESPONSE_FIELDS[4])!!,
                reader.readString(RESPONSE_FIELDS[5])!!,
                reader.readString(RESPONSE_FIELDS[6]),
                reader.readString(RESPONSE_FIELDS[7]),
                reader.readObject<Currency1>(RESPONSE_FIELDS[8]) {
                    Currency1(it)
                }!!,
                reader.readObject<FeeCurrency1>(RESPONSE_FIELDS[9]) {
                    FeeCurrency1(it)
                }!!,
                reader.readBoolean(RESPONSE_FIELDS[10])!!,
                reader.readString(RESPONSE_FIELDS[11])!!,
                reader.readString(RESPONSE_FIELDS[12]),
                reader.readString(RESPONSE_FIELDS[13])!!,
                reader.readString(RESPONSE_FIELDS[14])!!,
                reader.readObject<UserCurrency1>(RESPONSE_FIELDS[15]) {
                    UserCurrency1(it)
                }!!
            )

            fun Mapper(): ResponseFieldMapper<AsBankAccount> = ResponseFieldMapper.invoke { invoke(it) }
        }
    }

    /**
     * One element of the bank list. It holds the concrete __typename, and asBankAccount is set
     * only when that type is BankAccount.
     */
    data class Bank(
        val __typename: String = "Account",
        val asBankAccount: AsBankAccount?
    ) {

        /**
         * Writes __typename and then merges the fragment's fields into the same object; a null
         * fragment adds nothing.
         */
        fun marshaller(): ResponseFieldMarshaller {
          return ResponseFieldMarshaller {
            
                      it.writeString(RESPONSE_FIELDS[0], __typename)
                      it.writeFragment(asBankAccount?.marshaller())
                    
          }
        }
        
        companion object {
            /**
             * The fragment entry's type condition names BankAccount, so readFragment yields null
             * for any other account type in this list.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                      ResponseField.forString("__typename", "__typename", null, false, null),
                      ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("BankAccount"))))
                    )

            /**
             * Element types other than BankAccount still produce a Bank, with asBankAccount null,
             * instead of failing.
             */
            operator fun invoke(
                reader: ResponseReader
            ): Bank = Bank(
                reader.readString(RESPONSE_FIELDS[0])!!,
                reader.readFragment<AsBankAccount>(RESPONSE_FIELDS[1]) { AsBankAccount(it) }
            )

            fun Mapper(): ResponseFieldMapper<Bank> = ResponseFieldMapper.invoke { invoke(it) }
        }
    }

    /**
     * Currency object under an ExchangeAccount. It carries identity fields plus hasTag and
     * withdrawalLimitMin, with no rate or precision data.
     */
    data class Currency2(
        val __typename: String = "ExchangeCurrency",
        val id: String,
        val symbol: String,
        val name: String,
        val hasTag: Boolean?,
        val withdrawalLimitMin: String?
    ) {

        /**
         * Six writes matching the six RESPONSE_FIELDS entries by index.
         */
        fun marshaller(): ResponseFieldMarshaller {
          return ResponseFieldMarshaller {
            
                      it.writeString(RESPONSE_FIELDS[0], __typename)
                      it.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, id)
                      it.writeString(RESPONSE_FIELDS[2], symbol)
                      it.writeString(RESPONSE_FIELDS[3], name)
                      it.writeBoolean(RESPONSE_FIELDS[4], hasTag)
                      it.writeString(RESPONSE_FIELDS[5], withdrawalLimitMin)
                    
          }
        }
        
        companion object {
            /**
             * Indices 0 to 3 are required and 4 and 5 optional, matching the nullable hasTag and
             * withdrawalLimitMin.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                      ResponseField.forString("__typename", "__typename", null, false, null),
                      ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
                      ResponseField.forString("symbol", "symbol", null, false, null),
                      ResponseField.forString("name", "name", null, false, null),
                      ResponseField.forBoolean("hasTag", "hasTag", null, true, null),
                      ResponseField.forString("withdrawalLimitMin", "withdrawalLimitMin", null, true, null)
                    )

            /**
             * Throws if any of the first four fields is null; hasTag and withdrawalLimitMin may be
             * absent.
             */
            operator fun invoke(
                reader: ResponseReader
            ): Currency2 = Currency2(
                reader.readString(RESPONSE_FIELDS[0])!!,
                reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!,
                reader.readString(RESPONSE_FIELDS[2])!!,
                reader.readString(RESPONSE_FIELDS[3])!!,
                reader.readBoolean(RESPONSE_FIELDS[4]),
                reader.readString(RESPONSE_FIELDS[5])
            )

            fun Mapper(): ResponseFieldMapper<Currency2> = ResponseFieldMapper.invoke { invoke(it) }
        }
    }

    /**
     * Fee currency under an ExchangeAccount. It has the same fields and the same default
     * __typename as Currency2, but is a distinct class, so it cannot be passed where a Currency2
     * is expected.
     */
    data class FeeCurrency2(
        val __typename: String = "ExchangeCurrency",
        val id: String,
        val symbol: String,
        val name: String,
        val hasTag: Boolean?,
        val withdrawalLimitMin: String?
    ) {

        /**
         * Identical write sequence to Currency2.marshaller, driven by this class's own
         * RESPONSE_FIELDS.
         */
        fun marshaller(): ResponseFieldMarshaller {
          return ResponseFieldMarshaller {
            
                      it.writeString(RESPONSE_FIELDS[0], __typename)
                      it.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, id)
                      it.writeString(RESPONSE_FIELDS[2], symbol)
                      it.writeString(RESPONSE_FIELDS[3], name)
                      it.writeBoolean(RESPONSE_FIELDS[4], hasTag)
                      it.writeString(RESPONSE_FIELDS[5], withdrawalLimitMin)
                    
          }
        }
        
        companion object {
            /**
             * The same six field descriptors as Currency2, declared separately so each class owns
             * its table.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                      ResponseField.forString("__typename", "__typename", null, false, null),
                      ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
                      ResponseField.forString("symbol", "symbol", null, false, null),
                      ResponseField.forString("name", "name", null, false, null),
                      ResponseField.forBoolean("hasTag", "hasTag", null, true, null),
                      ResponseField.forString("withdrawalLimitMin", "withdrawalLimitMin", null, true, null)
                    )

            /**
             * Same forcing rule as Currency2: identity fields must be present, the last two may be
             * null.
             */
            operator fun invoke(
                reader: ResponseReader
            ): FeeCurrency2 = FeeCurrency2(
                reader.readString(RESPONSE_FIELDS[0])!!,
                reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!,
                reader.readString(RESPONSE_FIELDS[2])!!,
                reader.readString(RESPONSE_FIELDS[3])!!,
                reader.readBoolean(RESPONSE_FIELDS[4]),
                reader.readString(RESPONSE_FIELDS[5])
            )

            fun Mapper(): ResponseFieldMapper<FeeCurrency2> = ResponseFieldMapper.invoke { invoke(it) }
        }
    }

    /**
     * Lets Exchange serialise its fragment through an interface. AsExchangeAccount is the
     * implementation shown.
     */
    interface ExchangeAccount {
         fun marshaller(): ResponseFieldMarshaller
    }

    /**
     * Fields selected by the `... on ExchangeAccount` fragment. value, fee, currency and
     * feeCurrency are required; address, tag, valueTotal, valueOnOrders and withdrawalAmountMax
     * may be null. There is no userCurrency here.
     */
    data class AsExchangeAccount(
        val __typename: String = "ExchangeAccount",
        val id: String,
        val address: String?,
        val tag: String?,
        val valueTotal: String?,
        val valueOnOrders: String?,
        val value: String,
        val currency: Currency2,
        val fee: String,
        val feeCurrency: FeeCurrency2,
        val withdrawalAmountMax: String?
    ): ExchangeAccount {

    /**
     * Writes in the field order of this fragment, which differs from the wallet and bank accounts;
     * here address and tag precede the value fields. Index positions, not property names, decide
     * which descriptor each value uses.
     */
    override fun marshaller(): ResponseFieldMarshaller {
          return ResponseFieldMarshaller {
            
                      it.writeString(RESPONSE_FIELDS[0], __typename)
                      it.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, id)
                      it.writeString(RESPONSE_FIELDS[2], address)
                      it.writeString(RESPONSE_FIELDS[3], tag)
                      it.writeString(RESPONSE_FIELDS[4], valueTotal)
                      it.writeString(RESPONSE_FIELDS[5], valueOnOrders)
                      it.writeString(RESPONSE_FIELDS[6], value)
                      it.writeObject(RESPONSE_FIELDS[7], currency.marshaller())
                      it.writeString(RESPONSE_FIELDS[8], fee)
                      it.writeObject(RESPONSE_FIELDS[9], feeCurrency.marshaller())
                      it.writeString(RESPONSE_FIELDS[10], withdrawalAmountMax)
                    
          }
        }
        
        companion object {
            /**
             * Index 6 value is required while its neighbours at 4 and 5 are optional. Invoke
             * applies !! only at indices 0, 1, 6, 7, 8 and 9 to match this table.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                      ResponseField.forString("__typename", "__typename", null, false, null),
                      ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
                      ResponseField.forString("address", "address", null, true, null),
                      ResponseField.forString("tag", "tag", null, true, null),
                      ResponseField.forString("valueTotal", "valueTotal", null, true, null),
                      ResponseField.forString("valueOnOrders", "valueOnOrders", null, true, null),
                      ResponseField.forString("value", "value", null, false, null),
                      ResponseField.forObject("currency", "currency", null, false, null),
                      ResponseField.forString("fee", "fee", null, false, null),
                      ResponseField.forObject("feeCurrency", "feeCurrency", null, false, null),
                      ResponseField.forString("withdrawalAmountMax", "withdrawalAmountMax", null, true, null)
                    )

            /**
             * Reads in table order. The nested Currency2 and FeeCurrency2 are built from readers
             * positioned on those objects and forced non-null, so either one missing fails the
             * parse.
             */
            operator fun invoke(
                reader: ResponseReader
            ): AsExchangeAccount = AsExchangeAccount(
                reader.readString(RESPONSE_FIELDS[0])!!,
                reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!,
                reader.readString(RESPONSE_FIELDS[2]),
                reader.readString(RESPONSE_FIELDS[3]),
                reader.readString(RESPONSE_FIELDS[4]),
                reader.readString(RESPONSE_FIELDS[5]),
                reader.readString(RESPONSE_FIELDS[6])!!,
                reader.readObject<Currency2>(RESPONSE_FIELDS[7]) {
                    Currency2(it)
                }!!,
                reader.readString(RESPONSE_FIELDS[8])!!,
                reader.readObject<FeeCurrency2>(RESPONSE_FIELDS[9]) {
                    FeeCurrency2(it)
                }!!,
                reader.readString(RESPONSE_FIELDS[10])
            )

            fun Mapper(): ResponseFieldMapper<AsExchangeAccount> = ResponseFieldMapper.invoke { invoke(it) }
        }
    }

    /**
     * One element of the exchange list. It holds the concrete __typename, and asExchangeAccount is
     * set only when that type is ExchangeAccount.
     */
    data class Exchange(
        val __typename: String = "Account",
        val asExchangeAccount: AsExchangeAccount?
    ) {

        /**
         * Writes __typename and then merges the fragment's fields into the same object, adding
         * nothing when the fragment is null.
         */
        fun marshaller(): ResponseFieldMarshaller {
          return ResponseFieldMarshaller {
            
                      it.writeString(RESPONSE_FIELDS[0], __typename)
                      it.writeFragment(asExchangeAccount?.marshaller())
                    
          }
        }
        
        companion object {
            /**
             * The type condition names ExchangeAccount, which limits the fragment to elements of
             * that type.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                      ResponseField.forString("__typename", "__typename", null, false, null),
                      ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("ExchangeAccount"))))
                    )

            /**
             * Element types other than ExchangeAccount yield an Exchange with a null fragment, not
             * an error.
             */
            operator fun invoke(
                reader: ResponseReader
            ): Exchange = Exchange(
                reader.readString(RESPONSE_FIELDS[0])!!,
                reader.readFragment<AsExchangeAccount>(RESPONSE_FIELDS[1]) { AsExchangeAccount(it) }
            )

            fun Mapper(): ResponseFieldMapper<Exchange> = ResponseFieldMapper.invoke { invoke(it) }
        }
    }

    /**
     * Root result. Each list and each element may be null independently. A null list means the
     * alias had no value in the response, and an empty list means it returned no accounts; these
     * are different cases.
     */
    data class Data(
        val wallet: List<Wallet?>?,
        val bank: List<Bank?>?,
        val exchange: List<Exchange?>?
    ) : Operation.Data {

        /**
         * For each list, the lambda walks the elements and writes each through its own marshaller.
         * A null element is written as null, which keeps list positions intact. A null list skips
         * forEach and is written as null.
         */
        override fun marshaller(): ResponseFieldMarshaller {
          return ResponseFieldMarshaller {
            
                      it.writeList(RESPONSE_FIELDS[0], wallet) { value, listItemWriter ->  value?.forEach { listItemWriter.writeObject(it?.marshaller()) }}
                      it.writeList(RESPONSE_FIELDS[1], bank) { value, listItemWriter ->  value?.forEach { listItemWriter.writeObject(it?.marshaller()) }}
                      it.writeList(RESPONSE_FIELDS[2], exchange) { value, listItemWriter ->  value?.forEach { listItemWriter.writeObject(it?.marshaller()) }}
                    
          }
        }
        
        companion object {
            /**
             * Three descriptors share the schema field name "accounts" and differ in response name
             * and in the service argument. The response names must equal the aliases in
             * QUERY_DOCUMENT: the parser looks values up by response name, so a mismatch reads
             * null.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                      ResponseField.forList("wallet", "accounts", mapOf(
          "service" to "WALLET"
        ), true, null),
                      ResponseField.forList("bank", "accounts", mapOf(
          "service" to "BANK"
        ), true, null),
                      ResponseField.forList("exchange", "accounts", mapOf(
          "service" to "EXCHANGE"
        ), true, null)
                    )

            /**
             * The lambda parameter named reader shadows the outer ResponseReader and is the
             * per-element list reader. Each element is read as an object and handed to the
             * matching wrapper's invoke, so a list of three bank accounts yields three Bank
             * instances in response order.
             */
            operator fun invoke(
                reader: ResponseReader
            ): Data = Data(
                reader.readList<Wallet>(RESPONSE_FIELDS[0]) { reader ->
                    reader.readObject<Wallet> {
                        Wallet(it)
                    }
                },
                reader.readList<Bank>(RESPONSE_FIELDS[1]) { reader ->
                    reader.readObject<Bank> {
                        Bank(it)
                    }
                },
                reader.readList<Exchange>(RESPONSE_FIELDS[2]) { reader ->
                    reader.readObject<Exchange> {
                        Exchange(it)
                    }
                }
            )

            fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke { invoke(it) }
        }
    }

    /**
     * The service values are literals inside the query document, so there is nothing to send as
     * variables.
     */
    override  fun variables(): Operation.Variables = Operation.EMPTY_VARIABLES

    /**
     * Called by the parser to turn the response's data object into Data, through the companion
     * invoke.
     */
    override  fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke { Data(it) }
	
    /**
     * Identity: the parsed Data is returned as the operation's result type with no wrapping.
     */
    override  fun wrapData(
        data: Data?
    ): Data? = data

    /**
     * Every other parse overload ends here. The parser reads the JSON response from source and
     * uses this operation's responseFieldMapper to build Data, resolving custom scalars such as ID
     * through the given adapters.
     */
    override  fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters):
            Response<Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

    /**
     * Same as the two-argument form with the default scalar adapters.
     */
    override  fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

    /**
     * Converts via the ByteString overload below with the default adapters, which in turn reaches
     * the BufferedSource path.
     */
    override  fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

    /**
     * Copies the bytes into a fresh okio Buffer so they can be read as a BufferedSource by the
     * main parse overload.
     */
    override  fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)

    /**
     * By the parameter order of the three-argument overload, this passes autoPersistQueries false
     * and withQueryDocument true, so the body carries the full query text and no persisted-query
     * mode.
     */
    override  fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

    /**
     * Default request body: full query document with the default scalar adapters.
     */
    override   fun composeRequestBody(): ByteString = composeRequestBody(ScalarTypeAdapters.DEFAULT)

    /**
     * Exposes both flags to the caller, for example to send only the operation id by passing
     * withQueryDocument false.
     */
    override   fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString =
                                            OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    /**
     * Returns the shared anonymous OperationName defined in the companion.
     */
    override   fun name(): OperationName = OPERATION_NAME
	/**
	 * Returns the minified document built once when the companion is initialised.
	 */
	override   fun queryDocument(): String = QUERY_DOCUMENT

    /**
     * Returns the constant below unchanged.
     */
    override   fun operationId(): String = OPERATION_ID

    companion object {
        /**
         * An opaque constant passed back by operationId(); nothing in this class derives or checks
         * it.
         */
        const val OPERATION_ID: String = "a3f2725f987d3303ba3f05f8c3a8b3c72a26a85ba8a5a7b3ea9cccc6e3544e78"

        /**
         * Minified once when the companion object is first used. Each selection set here must
         * match the RESPONSE_FIELDS of the class that reads it. A field listed here but missing
         * from a table is never read into the models. A table entry with no selection here finds
         * no value, so reading fails for required fields.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("query GetAccounts {\n" +
                "  wallet: accounts(service: WALLET) {\n" +
                "    __typename\n" +
                "    ... on WalletAccount {\n" +
                "      id\n" +
                "      value\n" +
                "      valueAvailable\n" +
                "      valueUsd\n" +
                "      currency {\n" +
                "        __typename\n" +
                "        id\n" +
                "        symbol\n" +
                "        name\n" +
                "        hasTag\n" +
                "        rate\n" +
                "        trend\n" +
                "        forTokensell\n" +
                "        precision\n" +
                "        withdrawalLimitMin\n" +
                "      }\n" +
                "      fee\n" +
                "      feeCurrency {\n" +
                "        __typename\n" +
                "        id\n" +
                "        symbol\n" +
                "        name\n" +
                "        precision\n" +
                "      }\n" +
                "      address\n" +
                "      tag\n" +
                "      userCurrency {\n" +
                "        __typename\n" +
                "        symbol\n" +
                "        value\n" +
                "        rate\n" +
                "        trend\n" +
                "      }\n" +
                "    }\n" +
                "  }\n" +
                "  bank: accounts(service: BANK) {\n" +
                "    __typename\n" +
                "    ... on BankAccount {\n" +
                "      id\n" +
                "      type\n" +
                "      value\n" +
                "      valueAvailable\n" +
                "      valueUsd\n" +
                "      address\n" +
                "      tag\n" +
                "      currency {\n" +
                "        __typename\n" +
                "        id\n" +
                "        symbol\n" +
                "        name\n" +
                "        hasTag\n" +
                "        minArrival\n" +
                "        rate\n" +
                "        trend\n" +
                "        trendDiffUsd\n" +
                "        trendDiffPercent\n" +
                "        precision\n" +
                "        withdrawalLimitMin\n" +
                "      }\n" +
                "      feeCurrency {\n" +
                "        __typename\n" +
                "        id\n" +
                "        symbol\n" +
                "        name\n" +
                "        precision\n" +
                "      }\n" +
                "      isActive\n" +
                "      fee\n" +
                "      feeOffchain\n" +
                "      interest\n" +
                "      interestCurrent\n" +
                "      userCurrency {\n" +
                "        __typename\n" +
                "        symbol\n" +
                "        value\n" +
                "        rate\n" +
                "        trend\n" +
                "        trendDiff\n" +
                "        trendDiffPercent\n" +
                "      }\n" +
                "    }\n" +
                "  }\n" +
                "  exchange: accounts(service: EXCHANGE) {\n" +
                "    __typename\n" +
                "    ... on ExchangeAccount {\n" +
                "      id\n" +
                "      address\n" +
                "      tag\n" +
                "      valueTotal\n" +
                "      valueOnOrders\n" +
                "      value\n" +
                "      currency {\n" +
                "        __typename\n" +
                "        id\n" +
                "        symbol\n" +
                "        name\n" +
                "        hasTag\n" +
                "        withdrawalLimitMin\n" +
                "      }\n" +
                "      fee\n" +
                "      feeCurrency {\n" +
                "        __typename\n" +
                "        id\n" +
                "        symbol\n" +
                "        name\n" +
                "        hasTag\n" +
                "        withdrawalLimitMin\n" +
                "      }\n" +
                "      withdrawalAmountMax\n" +
                "    }\n" +
                "  }\n" +
                "}")

        /**
         * A single shared instance reporting the name GetAccounts, which matches the operation
         * name written at the start of QUERY_DOCUMENT.
         */
        val OPERATION_NAME: OperationName =  object : OperationName {
            override  fun name(): String = "GetAccounts"
        }
    }
}
