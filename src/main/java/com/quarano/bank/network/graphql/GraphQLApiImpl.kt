/*
 * Runs Apollo queries and mutations as RxJava streams. Each call takes the single response, where
 * an empty or multi-item stream fails in singleOrError, then transformResponse turns it into the
 * data or an ApolloException. The mutation variants share createMutationSingle, so the call starts
 * only on subscription. The JSON variants serialize the data with toJson, and mutateCompletable
 * drops the value.
 */
package com.quarano.bank.network.graphql

import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.toJson
import com.apollographql.apollo.exception.ApolloException
import com.apollographql.apollo.rx2.Rx2Apollo
import io.reactivex.Completable
import io.reactivex.Single

internal class GraphQLApiImpl(private val graphQLClient: ApolloClient) : GraphQLApi {

    override fun <D : Operation.Data, T : Any, V : Operation.Variables> query(query: Query<D, T, V>): Single<T> {
        return graphQLClient.query(query)
                .let { Rx2Apollo.from(it) }
                .singleOrError()
                .flatMap { transformResponse(it) }
    }

    /**
     * ignoreElement discards the data, so callers see only completion or the error raised by
     * transformResponse.
     */
    override fun <D : Operation.Data, T : Any, V : Operation.Variables> mutateCompletable(mutation: Mutation<D, T, V>): Completable =
            createMutationSingle(mutation).ignoreElement()

    override fun <D : Operation.Data, T : Any, V : Operation.Variables> mutate(mutation: Mutation<D, T, V>): Single<T> =
            createMutationSingle(mutation)

    override fun <V : Any?> fromNullable(value: V): Input<V> =
            Input.fromNullable(value)


    /**
     * T is bound to Operation.Data so that toJson applies to the unwrapped data rather than to the
     * whole Response.
     */
    override fun <D : Operation.Data, T : Operation.Data, V : Operation.Variables> queryJson(query: Query<D, T, V>): Single<String> = query(query)
            .map { it.toJson() }

    override fun <D : Operation.Data, T : Operation.Data, V : Operation.Variables> mutateJson(mutation: Mutation<D, T, V>): Single<String> =
             createMutationSingle(mutation)
                     .map { it.toJson() }

    /**
     * Выполняет мутацию при подписке и передаёт её результат в созданный Single
     */
    private fun <D : Operation.Data, T : Any, V : Operation.Variables> createMutationSingle(mutation: Mutation<D, T, V>): Single<T> {
        return Single
                .create<T> { emitter ->
                    // The mutation starts only on subscription, and its outcome is relayed to this
                    // subscriber's own emitter. Disposing the returned Single cancels the running
                    // Apollo call.
                    emitter.setDisposable(
                            graphQLClient.mutate(mutation)
                                    .let { Rx2Apollo.from(it) }
                                    .singleOrError()
                                    .flatMap { transformResponse(it) }
                                    .subscribe({ emitter.onSuccess(it) },
                                            { emitter.onError(it) }))
                }
    }

    /**
     * Data counts as success only when there are no GraphQL errors, so partial data that arrives
     * alongside errors is discarded. Error messages are joined with commas: messages "A" and "B"
     * give "A, B". A null or empty error list gives an empty message.
     */
    private fun <T : Any> transformResponse(response: Response<T>): Single<T> =
            if (!response.hasErrors() && response.data != null)
                Single.just(response.data!!)
            else Single
                    .error(ApolloException(response.errors?.joinToString(transform = { it.message }) ?: ""))

}
