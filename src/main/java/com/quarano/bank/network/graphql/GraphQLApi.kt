package com.quarano.bank.network.graphql

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.Query
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Обёртка работы со стороными библиотеками GraphQL
 */
interface GraphQLApi {
    /**
     * Выполняет запрос с возвратом результата типа T
     */
    fun <D: Operation.Data, T : Any, V : Operation.Variables> query(query : Query<D, T, V>) : Single<T>

    /**
     * Выполняет запрос с возвратом Response на основе T: Operation.Data. В случае успеха, результат запроса возвращется в виде json строки
     */
    fun <D: Operation.Data, T : Operation.Data, V : Operation.Variables> queryJson(query : Query<D, T, V>) : Single<String>

    /**
     * Выполняет мутацию, с возвратом Response на основе T
     */
    fun <D : Operation.Data, T : Any, V : Operation.Variables> mutate(mutation: Mutation<D, T, V>) : Single<T>

    /**
     * Выполняет мутацию, с возвратом Response на основе T: Operation.Data. В случае успеха, результат запроса возвращется в виде json строки
     */
    fun <D: Operation.Data, T : Operation.Data, V : Operation.Variables> mutateJson(mutation: Mutation<D, T, V>) : Single<String>

    /**
     * Выполняет мутацию, возвращает в случае успешного выполнения Completable.complete() иначе передаёт ошибку
     */
    fun <D: Operation.Data, T : Any, V : Operation.Variables> mutateCompletable(mutation: Mutation<D, T, V>): Completable

    /**
     * От обычного тип возвращает nullable Input тип для GraphQL
     */
    fun <V : Any?> fromNullable(value: V): Input<V>

}
