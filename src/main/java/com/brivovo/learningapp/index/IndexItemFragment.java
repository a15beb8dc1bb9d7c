package com.brivovo.learningapp.index;

/**
 * The channel page of the older home (IndexMain), which builds it with a "knowledgeId" argument:
 * the same page as {@link IndexItemNewFragment}.
 */
public class IndexItemFragment extends IndexItemNewFragment {
}
