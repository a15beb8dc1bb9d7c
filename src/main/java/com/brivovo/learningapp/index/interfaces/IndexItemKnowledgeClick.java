/*
 * Callback for a knowledge item click, given a description and a position.
 */
package com.brivovo.learningapp.index.interfaces;

public interface IndexItemKnowledgeClick {
        void OnItemKnowledgeClick(String desc, int pos);
}
