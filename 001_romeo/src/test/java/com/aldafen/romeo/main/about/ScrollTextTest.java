package com.aldafen.romeo.main.about;

import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

/** The About box stops its credits on OK and starts them again on the next opening. */
class ScrollTextTest {
  @Test
  void aStoppedScrollEndsSoAReopenedBoxScrollsAtOneSpeed() throws Exception {
    ScrollText credits = new ScrollText();
    credits.start();
    Thread first = credits.runner;
    credits.stop();
    credits.start();
    first.join(2000);
    assertFalse(first.isAlive());
    credits.stop();
  }
}
