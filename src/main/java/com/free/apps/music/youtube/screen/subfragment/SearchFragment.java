/*
 * Animates a toolbar from a screen position supplied by the caller into place, opens a search view
 * seeded with weekly trending keywords, and loads YouTube search results into a list page by page.
 * A submitted query resets the page token and calls performSearch. The endless scroll listener
 * calls performSearch again with the stored token, and typed text fetches live suggestions.
 * mSearchQuery and mNextPageToken are the shared state: "" starts a fresh first page, a non-empty
 * token appends the next page, and null stops further loading. Closing is started by the
 * observable_wait_animation_stop event; it clears the results, plays the reverse animation and
 * then sends observable_on_hide_search_view.
 */
package com.free.apps.music.youtube.screen.subfragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;

import cyrivik.loadingrecyclerview.LoadingRecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.free.apps.music.youtube.R;
import com.free.apps.music.youtube.content.VideoContent;
import com.free.apps.music.youtube.helper.AnalyticsHelper;
import com.free.apps.music.youtube.helper.Common;
import com.free.apps.music.youtube.helper.ObservableRX;
import com.free.apps.music.youtube.helper.adapter.SuggestionAdapter;
import com.free.apps.music.youtube.helper.youtube.YoutubeHelper;
import com.free.apps.music.youtube.ui.recyclerview.adapter.AdvanceContentAdapter;
import com.free.apps.music.youtube.ui.toptracks.LocalTopTrackHelper;
import com.google.api.services.youtube.model.SearchListResponse;
import com.google.api.services.youtube.model.SearchResult;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Screen to enter keyword to get result from Youtube
 */

public class SearchFragment extends Fragment {
    /**
     * Last submitted query; pagination reuses it, so text typed but not submitted does not change
     * the pages loaded.
     */
    protected String mSearchQuery = "";
    /**
     * These view fields are filled by SearchFragment_ViewBinding in onCreateView and set back to
     * null in onDestroyView, so late callbacks check them for null before use.
     */
    @BindView(R.id.view_search_view)
    protected MaterialSearchView mSearchView;
    @BindView(R.id.view_search_result)
    protected LoadingRecyclerView mSearchResult;
    @BindView(R.id.view_toolbar)
    protected Toolbar mToolbar;
    /**
     * Backs the search view's suggestion dropdown; the debounced text handler appends fetched
     * suggestions to it and then filters them by the typed text.
     */
    protected SuggestionAdapter mSuggestionAdapter;

    /**
     * Argument keys for the toolbar's on-screen position, where the opening animation starts; the
     * fragment needs an arguments Bundle, and a missing key reads as 0.
     */
    public static final String KEY_CURRENT_POSITION_Y = "currentPositionY";
    public static final String KEY_CURRENT_POSITION_X = "currentPositionX";

    /**
     * The Y offset is stored minus the status bar height because the fragment's view lies below
     * it, e.g. a passed 300 with a 72 px status bar gives 228.
     */
    private int mCurrentToolbarPositionY, mCurrentToolbarPositionX;

    private AdvanceContentAdapter mSearchResultAdapter;
    /**
     * Subscription for the closing animation; onPause disposes it and sends the hide notification
     * itself, because the completion action no longer runs after disposal.
     */
    private io.reactivex.disposables.Disposable mDisposable;

    private Unbinder mUnbinder;

    private List<String> mSuggestion;
    /**
     * "" makes the next performSearch clear the list and load page one, a non-empty token appends
     * that page, and null means no further page exists.
     */
    private String mNextPageToken = "";
    /**
     * Kept as a field so the subscriber can call onAnimationEnd directly when the toolbar is
     * already unbound.
     */
    private android.view.animation.Animation.AnimationListener listener;

    private SharedPreferences mSharedPreferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_search, container, false);
        // Fills the @BindView fields; the unbinder is kept so onDestroyView can release them.
        mUnbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs here rather than in onCreateView because initForRevealAnimation calls getView(),
        // which is only non-null after onCreateView has returned.
        initialize();
    }

    private void initialize() {
        // Order matters: initVariable creates the adapters and positions that initView, initEvent
        // and initAnimation read.
        initVariable();
        initView();
        initEvent();
        initForRevealAnimation();
    }

    private void initVariable() {
        mSharedPreferences = getContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
        mSearchResultAdapter = new AdvanceContentAdapter();
        // Suggestions are seeded from a string set keyed by the current week number, so each week
        // reads its own key; an empty ArraySet default yields an empty list when nothing is stored
        // yet.
        mSuggestion = new ArrayList<>(mSharedPreferences.getStringSet("trendingKeyword-" + LocalTopTrackHelper.getCurrentWeekNumber(), new android.support.v4.util.ArraySet<>()));
        mSuggestionAdapter = new SuggestionAdapter(getContext(), mSuggestion);
        mCurrentToolbarPositionY = (int) (getArguments().getInt(KEY_CURRENT_POSITION_Y) - Common.getStatusBarHeight(getContext()));
        mCurrentToolbarPositionX = getArguments().getInt(KEY_CURRENT_POSITION_X);
    }

    private void initView() {
        mSearchView.setSuggestions(new String[]{""});
        mSearchView.setAdapter(mSuggestionAdapter);

        mToolbar.inflateMenu(R.menu.menu_search);
        mToolbar.setTitle(R.string.text_search);
        // Links the toolbar's search menu item to the search view.
        mSearchView.setMenuItem(mToolbar.getMenu().findItem(R.id.action_search));

        mToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchView.showSearch();
            }
        });

        mSearchResult.setAdapter(mSearchResultAdapter);
        mSearchResult.addItemDecoration(new cyrivik.loadingrecyclerview.decoration.SpacingItemDecoration(10));
        // onLoadMore fires as the list nears its end; the token guard skips the first, unsearched
        // state ("") and the exhausted state (null), so scrolling only fetches follow-up pages.
        mSearchResult.addOnScrollListener(new cyrivik.loadingrecyclerview.listener.EndlessScrollListener((LinearLayoutManager) mSearchResult.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (mNextPageToken != null && !mNextPageToken.equals(""))
                    performSearch();
            }
        });
        mSearchResult.setIndicatorIcon("BallRotateIndicator");
        mSearchResult.setIndicatorColor(android.support.v4.content.ContextCompat.getColor(getContext(), R.color.colorPrimary));
    }

    private void initEvent() {
        SearchFragment fragment = this;

        ObservableRX.fromSearchView(mSearchView, new io.reactivex.functions.Consumer<String>() {
            @Override
            public void accept(String query) {
                // Resetting the token makes performSearch clear the old results and load the first
                // page of the new query.
                mNextPageToken = "";
                mSearchQuery = query;
                performSearch();
            }
        }).debounce(500L, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<String>() {
                    @Override
                    public void accept(String query) {
                        if (mSuggestionAdapter == null) return;

                        if (query.isEmpty()) {
                            mSuggestionAdapter.clearSuggestion();
                        } else {
                            // The text that produced the request is captured so the filter applies
                            // to it, not to whatever has been typed by the time the response
                            // arrives.
                            String typedQuery = query;
                            YoutubeHelper.getSuggestionSearchQuery(
                                    typedQuery
                            ).done(new org.jdeferred.DoneCallback<ArrayList<String>>() {
                                @Override
                                public void onDone(ArrayList<String> suggestions) {
                                    // Results are appended to the existing list rather than
                                    // replacing it; performFilter then narrows what is shown to
                                    // entries matching typedQuery.
                                    for (String result : suggestions) {
                                        mSuggestionAdapter.addSuggestion(result);
                                    }
                                    mSuggestionAdapter.notifyDataSetChanged();
                                    mSuggestionAdapter.performFilter(typedQuery, mSearchView);
                                }
                            });
                        }
                    }
                });
        mSearchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                fragment.mSearchQuery = (String) fragment.mSuggestionAdapter.getItem(position);
                // Passing true submits the query, which triggers the submit consumer above, so
                // picking a suggestion resets paging and searches.
                fragment.mSearchView.setQuery(fragment.mSearchQuery, true);
            }
        });
    }

    private void initForRevealAnimation() {
        // A semi-transparent black backdrop is shown behind the toolbar while it animates in.
        getView().setBackgroundColor(Color.parseColor("#80000000"));
        final AnimationSet animationSet = initAnimation(true);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Once the toolbar is in place, the search view opens without its own animation
                // and shows the suggestions.
                mSearchView.showSuggestions();
                mSearchView.showSearch(false);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mToolbar.startAnimation(animationSet);
        // Registers the close handler under observable_wait_animation_stop; the emitted value is
        // ignored.
        ObservableRX.addObservable(R.id.observable_wait_animation_stop, new io.reactivex.functions.Consumer<Boolean>() {
            @Override
            public void accept(Boolean value) {
                closeSearchAndTranslateToolbar();
            }
        });
    }

    private void performSearch() {
        // With a null token, the call is a no-op until a new submission resets the token to "".
        if (mNextPageToken != null) {
            mToolbar.setTitle(mSearchQuery);
            // Switches the backdrop from transparent to the opaque main background while results
            // are shown.
            changeBackGround(false);
            // Only a first-page request clears the list and shows the loader; later pages are
            // appended below the existing items.
            if (mNextPageToken.equals("")) {
                mSearchResultAdapter.clear();
                mSearchResultAdapter.notifyDataSetChanged();
                mSearchResult.showLoading();
            }

            YoutubeHelper.getSearchResult(
                    mSearchQuery,
                    mNextPageToken
            ).done(new org.jdeferred.DoneCallback<SearchListResponse>() {
                @Override
                public void onDone(SearchListResponse response) {
                    // The adapter is null after onDestroyView, so a response arriving after the
                    // view is gone is dropped.
                    if (mSearchResultAdapter != null) {
                        mSearchResult.hideLoading();
                        for (SearchResult item : response.getItems()) {
                            mSearchResultAdapter.addContent(new VideoContent(
                                    item.getId().getVideoId(),
                                    item.getSnippet().getThumbnails().getMedium().getUrl(),
                                    "",
                                    item.getSnippet().getTitle()
                            ));

                        }
                        // Stores the token for the next onLoadMore; a null token here ends
                        // pagination for this query.
                        mNextPageToken = response.getNextPageToken();
                        mSearchResultAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Reverses the opening: it clears the results and the title, closes the search view, makes the
     * backdrop transparent and plays the closing animation, then notifies listeners once the
     * animation ends.
     */
    private void closeSearchAndTranslateToolbar() {
        if (mSearchResultAdapter != null) {
            mSearchResultAdapter.clear();
            mSearchResultAdapter.notifyDataSetChanged();
        }

        if (mToolbar != null) {
            mToolbar.setTitle("");
        }

        if (mSearchView != null) {
            mSearchView.closeSearch();
        }

        changeBackGround(true);
        final AnimationSet animationSet = initAnimation(false);

        if (getContext() != null) {
            // Emits once after attaching the end listener and completes only when the animation
            // ends, so the completion action, and with it the hide notification, waits for the
            // animation.
            mDisposable = Observable.create(new ObservableOnSubscribe<Object>() {
                @Override
                public void subscribe(final ObservableEmitter<Object> emitter) {
                    listener = new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            emitter.onComplete();

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    };
                    animationSet.setAnimationListener(listener);
                    emitter.onNext(new Object());
                }
            })
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.functions.Consumer<Object>() {
                        @Override
                        public void accept(Object o) {
                            if (mToolbar != null) {
                                mToolbar.startAnimation(animationSet);
                            } else if (listener != null) {
                                listener.onAnimationEnd(null);
                                animationSet.reset();
                            }
                        }
                    }, io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, new io.reactivex.functions.Action() {
                        @Override
                        public void run() {
                            if (mDisposable != null) {
                                ObservableRX.notify(R.id.observable_on_hide_search_view, SearchFragment.this);
                            }
                        }
                    });
        }
    }

    private void changeBackGround(boolean isTransparent) {
        int colorID;
        if (isTransparent) {
            colorID = android.R.color.transparent;
        } else {
            colorID = R.color.color_main_background;
        }
        // Change background
        if (mSearchResult != null && mSearchResult.getParent() != null) {
            ((View) mSearchResult.getParent()).setBackgroundColor(android.support.v4.content.ContextCompat.getColor(getContext(), colorID));
        }
    }

    /**
     * Builds a 200 ms translate plus horizontal-scale set. Opening moves from the stored offset to
     * 0 and scales from 0.95 to 1, and closing does the reverse; with X 40 and Y 228, the toolbar
     * starts 40 px right and 228 px down.
     */
    private AnimationSet initAnimation(boolean isOpening) {
        float fromYDelta;
        float fromXDelta;
        float toYDelta;
        float toXDelta;

        float fromScale;// Y scale stays the same
        float toScale;

        // Init Animation
        AnimationSet animationSet = new AnimationSet(true);

        TranslateAnimation translateAnimationTransition;
        ScaleAnimation scaleAnimation;
        if (isOpening) {
            fromYDelta = mCurrentToolbarPositionY;
            toYDelta = 0;
            fromXDelta = mCurrentToolbarPositionX;
            toXDelta = 0;

            fromScale = 0.95f;
            toScale = 1f;
        } else {
            toYDelta = mCurrentToolbarPositionY;
            fromYDelta = 0;
            toXDelta = mCurrentToolbarPositionX;
            fromXDelta = 0;

            fromScale = 1f;
            toScale = 0.95f;
        }

        animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
        // fillAfter keeps the end transform, so the closed toolbar stays at its origin instead of
        // snapping back; fillBefore applies the start transform before the animation begins.
        animationSet.setFillAfter(true);
        animationSet.setFillBefore(true);
        // For translation the view we use the translate animation.
        translateAnimationTransition = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
        translateAnimationTransition.setDuration(200L);
        animationSet.addAnimation(translateAnimationTransition);

        // For scaling the view we use the scale animation
        scaleAnimation = new ScaleAnimation(fromScale, toScale,
                1, 1,
                0.5f, 1);
        scaleAnimation.setDuration(200L);
        animationSet.addAnimation(scaleAnimation);
        return animationSet;
    }

    /**
     * Called when the Fragment is visible to the user
     */
    @Override
    public void onResume() {
        super.onResume();
        /*
        * Send Google Analytics when the Screen is active
        * */
        AnalyticsHelper.sendScreenActiveAnalytics("SearchScreen");
        /*
        * Send Firebase Analytics when the Screen is active
        * */
        AnalyticsHelper.setFirebaseAnalyticsScreenName(getActivity(), "SearchScreen");
    }

    /**
     * Called when the Fragment is not visible to the user
     */
    @Override
    public void onPause() {
        super.onPause();
        // A still-running closing animation is cancelled here, and the hide notification is sent
        // directly because the completion action will not run.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            ObservableRX.notify(R.id.observable_on_hide_search_view, this);
        }
    }

    /**
     * Called when the view previously created by onCreateView() has been detached from the fragment
     * Must manually remove it from unbinding if using Butterknife
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
        // Nulling the adapter makes pending search callbacks skip their work after the view is
        // destroyed.
        mSearchResultAdapter = null;
        Runtime.getRuntime().gc();

    }
}
