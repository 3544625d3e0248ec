package com.galdarix.uhome.base.notify;

/** A BaseNotifier that fans the notifications of one module out to its listeners. */
public abstract class BaseNotifyDispatcher extends BaseNotifier {
}
