/*
 * Converts between the SDK's error, profanity-word and subscription-transaction objects and their
 * protobuf messages, in both directions. The Kotlin conversions build messages with the protobuf
 * builders. The functions marked external have native bodies, bound by the registration call that
 * runs when this file's top-level code is first loaded. List conversions hand each element to the
 * single-item function and keep element order.
 */
package com.jaldavan.npf.sdk.internal.bridge.model

import com.nativeloader.NativeBridge
import com.jaldavan.npf.sdk.NPFError
import com.jaldavan.npf.sdk.audit.ProfanityWord
import com.jaldavan.npf.sdk.internal.bridge.protobuf.ProfanityWordList
import com.jaldavan.npf.sdk.internal.bridge.protobuf.SubscriptionTransactionList
import com.jaldavan.npf.sdk.internal.model.INPFError
import com.jaldavan.npf.sdk.internal.model.ProfanityWordModel
import com.jaldavan.npf.sdk.internal.model.SubscriptionTransactionModel
import com.jaldavan.npf.sdk.subscription.SubscriptionTransaction
import com.jaldavan.npf.sdk.internal.bridge.protobuf.NPFError as ProtoNPFError
import com.jaldavan.npf.sdk.internal.bridge.protobuf.ProfanityWord as ProtoProfanityWord
import com.jaldavan.npf.sdk.internal.bridge.protobuf.SubscriptionTransaction as ProtoSubscriptionTransaction

// Binds the native implementations of the functions in this file.
@Suppress("unused")
private val nativesRegistered = NativeBridge.registerNatives(308)

/**
 * The Kotlin enum ordinal is used as the protobuf enum number, so both enums must list their
 * constants in the same order; ordinal 2 maps to the ErrorType whose number is 2. A null external
 * message is sent as an empty string because protobuf builder setters do not accept null.
 */
fun INPFError.toProtoObject(): ProtoNPFError = ProtoNPFError.newBuilder()
    .setErrorType(ProtoNPFError.ErrorType.forNumber(errorType.ordinal))
    .setErrorCode(errorCode)
    .setErrorMessage(externalMessage ?: "")
    .build()

external fun ProtoNPFError.toNpfObject(): NPFError

fun List<ProfanityWordModel>.toProtoObject(): ProfanityWordList =
    ProfanityWordList.newBuilder().addAllWords(map { it.toProtoObject() }).build()

fun ProfanityWordModel.toProtoObject(): ProtoProfanityWord =
    ProtoProfanityWord.newBuilder().setWord(word).setIsProfane(isProfane).build()

fun ProfanityWordList.toNpfObject(): List<ProfanityWord> = wordsList.map { it.toNpfObject() }

fun ProtoProfanityWord.toNpfObject(): ProfanityWord = ProfanityWord(word, isProfane)

fun List<SubscriptionTransactionModel>.toProtoObject(): SubscriptionTransactionList =
    SubscriptionTransactionList.newBuilder().addAllTransactions(map { it.toProtoObject() }).build()

fun SubscriptionTransactionModel.toProtoObject(): ProtoSubscriptionTransaction = ProtoSubscriptionTransaction.newBuilder()
    .setTransactionId(transactionId).setProductId(productId).setStatus(status).build()

external fun SubscriptionTransactionList.toNpfObject(): List<SubscriptionTransaction>

external fun ProtoSubscriptionTransaction.toNpfObject(): SubscriptionTransaction
