/*
 * Builds SearchSuggestionProvider objects. create wraps a single SearchRepository provider. Each
 * get() resolves that provider and passes the repository to newInstance, which calls the
 * constructor.
 */
package com.pelsavan.playtube.ui.screens.search;

import com.pelsavan.playtube.domain.repository.SearchRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SearchSuggestionProvider_Factory implements Factory<SearchSuggestionProvider> {
  private final Provider<SearchRepository> searchRepositoryProvider;

  private SearchSuggestionProvider_Factory(
      Provider<SearchRepository> searchRepositoryProvider) {
    this.searchRepositoryProvider = searchRepositoryProvider;
  }

  @Override
  public SearchSuggestionProvider get() {
    // Each call makes a new SearchSuggestionProvider, built from whatever repository the provider
    // returns on that call.
    return newInstance(searchRepositoryProvider.get());
  }

  public static SearchSuggestionProvider_Factory create(
      Provider<SearchRepository> searchRepositoryProvider) {
    return new SearchSuggestionProvider_Factory(searchRepositoryProvider);
  }

  public static SearchSuggestionProvider newInstance(SearchRepository searchRepository) {
    return new SearchSuggestionProvider(searchRepository);
  }
}
