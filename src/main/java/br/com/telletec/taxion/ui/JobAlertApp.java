package br.com.telletec.taxion.ui;

import c.i.b.h;

/**
 * It declares no behaviour of its own. BdcAlertApp names this class as the target of its queued
 * work.
 */
public class JobAlertApp extends h {
}
