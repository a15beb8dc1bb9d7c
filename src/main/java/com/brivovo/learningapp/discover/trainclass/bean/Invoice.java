package com.brivovo.learningapp.discover.trainclass.bean;

/**
 * An invoice header from the user's invoice list; the same fields as TrainClassUserInvoice.
 */
public class Invoice extends TrainClassUserInvoice {
}
