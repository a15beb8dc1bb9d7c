package com.brivovo.learningapp.activity;

/**
 * 资料的相关技术资源（learn_id）, the same screen as AudioRelativeActivity's.
 */
public class DocRelativeActivity extends AudioRelativeActivity {
}
