package com.belrolin.synthetic.feed.state;

import com.eaio.uuid.UUID;
import com.neeve.adm.runtime.annotations.AdmGenerated;
import com.neeve.ods.IStoreObject;
import com.neeve.ods.IStoreObjectFactory;
import com.neeve.pkt.PktPacket;
import com.neeve.sma.MessageView;
import com.neeve.sma.MessageViewFactory;

import java.util.Properties;

/**
 * Generated factory of the feed's state objects (Quark encoding). Entities come from pools; the four
 * maps are made new. It defines no message types, so every message lookup throws.
 */
@AdmGenerated(encoding = "quark", compatLevel = "5.0.0", admVersion = "nvx-rumi-adm v4.0 (build 630)", date = "6/29/26, 6:02 AM", buildInfo = "belrolin-synthetic-feed-2.0.27 (Rumi ADM Maven Plugin)")
public final class StateFactory implements IStoreObjectFactory, MessageViewFactory {
  public static final short OFID = (short)-3100;
  public static final short VFID = (short)0;
  public static final short ID_Repository = (short)1;
  public static final short ID_EODStatus = (short)2;
  public static final short ID_SymbolTopOfBook = (short)3;
  public static final short ID_SymbolTopOfBookSubscribers = (short)4;
  public static final short ID_SymbolLastTrade = (short)5;
  public static final short ID_SymbolTradeSubscribers = (short)6;
  public static final short ID_TopOfBook = (short)100;
  public static final short ID_TopOfBookSubscribers = (short)101;
  public static final short ID_LastTrades = (short)102;
  public static final short ID_TradeSubscribers = (short)103;

  public static final StateFactory create(Properties props) {
    return new StateFactory();
  }

  private static final ThreadLocal<Repository.RepositoryPoolFactoryItemCreateArgument> _repositoryPoolGetArgument = ThreadLocal.withInitial(Repository.RepositoryPoolFactoryItemCreateArgument::new);

  /**
   * Takes a Repository from the pool with this thread's argument; a reused one is revived with the id, which may be null.
   */
  public static final Repository createRepository(UUID oid) {
    final Repository.RepositoryPoolFactoryItemCreateArgument arg = _repositoryPoolGetArgument.get();
    final Repository val = Repository._entityPool.get(arg.init(oid));
    if (!arg.wasCreated) val.undispose(oid);
    return val;
  }

  public static final Repository createRepository() {
    final Repository val = createRepository(null);
    val.ensureOId();
    return val;
  }

  private static final ThreadLocal<EODStatus.EODStatusPoolFactoryItemCreateArgument> _eODStatusPoolGetArgument = ThreadLocal.withInitial(EODStatus.EODStatusPoolFactoryItemCreateArgument::new);

  /**
   * Takes a EODStatus from the pool with this thread's argument; a reused one is revived with the id, which may be null.
   */
  public static final EODStatus createEODStatus(UUID oid) {
    final EODStatus.EODStatusPoolFactoryItemCreateArgument arg = _eODStatusPoolGetArgument.get();
    final EODStatus val = EODStatus._entityPool.get(arg.init(oid));
    if (!arg.wasCreated) val.undispose(oid);
    return val;
  }

  public static final EODStatus createEODStatus() {
    final EODStatus val = createEODStatus(null);
    val.ensureOId();
    return val;
  }

  private static final ThreadLocal<SymbolTopOfBook.SymbolTopOfBookPoolFactoryItemCreateArgument> _symbolTopOfBookPoolGetArgument = ThreadLocal.withInitial(SymbolTopOfBook.SymbolTopOfBookPoolFactoryItemCreateArgument::new);

  /**
   * Takes a SymbolTopOfBook from the pool with this thread's argument; a reused one is revived with the id, which may be null.
   */
  public static final SymbolTopOfBook createSymbolTopOfBook(UUID oid) {
    final SymbolTopOfBook.SymbolTopOfBookPoolFactoryItemCreateArgument arg = _symbolTopOfBookPoolGetArgument.get();
    final SymbolTopOfBook val = SymbolTopOfBook._entityPool.get(arg.init(oid));
    if (!arg.wasCreated) val.undispose(oid);
    return val;
  }

  public static final SymbolTopOfBook createSymbolTopOfBook() {
    final SymbolTopOfBook val = createSymbolTopOfBook(null);
    val.ensureOId();
    return val;
  }

  private static final ThreadLocal<SymbolTopOfBookSubscribers.SymbolTopOfBookSubscribersPoolFactoryItemCreateArgument> _symbolTopOfBookSubscribersPoolGetArgument = ThreadLocal.withInitial(SymbolTopOfBookSubscribers.SymbolTopOfBookSubscribersPoolFactoryItemCreateArgument::new);

  /**
   * Takes a SymbolTopOfBookSubscribers from the pool with this thread's argument; a reused one is revived with the id, which may be null.
   */
  public static final SymbolTopOfBookSubscribers createSymbolTopOfBookSubscribers(UUID oid) {
    final SymbolTopOfBookSubscribers.SymbolTopOfBookSubscribersPoolFactoryItemCreateArgument arg = _symbolTopOfBookSubscribersPoolGetArgument.get();
    final SymbolTopOfBookSubscribers val = SymbolTopOfBookSubscribers._entityPool.get(arg.init(oid));
    if (!arg.wasCreated) val.undispose(oid);
    return val;
  }

  public static final SymbolTopOfBookSubscribers createSymbolTopOfBookSubscribers() {
    final SymbolTopOfBookSubscribers val = createSymbolTopOfBookSubscribers(null);
    val.ensureOId();
    return val;
  }

  private static final ThreadLocal<SymbolLastTrade.SymbolLastTradePoolFactoryItemCreateArgument> _symbolLastTradePoolGetArgument = ThreadLocal.withInitial(SymbolLastTrade.SymbolLastTradePoolFactoryItemCreateArgument::new);

  /**
   * Takes a SymbolLastTrade from the pool with this thread's argument; a reused one is revived with the id, which may be null.
   */
  public static final SymbolLastTrade createSymbolLastTrade(UUID oid) {
    final SymbolLastTrade.SymbolLastTradePoolFactoryItemCreateArgument arg = _symbolLastTradePoolGetArgument.get();
    final SymbolLastTrade val = SymbolLastTrade._entityPool.get(arg.init(oid));
    if (!arg.wasCreated) val.undispose(oid);
    return val;
  }

  public static final SymbolLastTrade createSymbolLastTrade() {
    final SymbolLastTrade val = createSymbolLastTrade(null);
    val.ensureOId();
    return val;
  }

  private static final ThreadLocal<SymbolTradeSubscribers.SymbolTradeSubscribersPoolFactoryItemCreateArgument> _symbolTradeSubscribersPoolGetArgument = ThreadLocal.withInitial(SymbolTradeSubscribers.SymbolTradeSubscribersPoolFactoryItemCreateArgument::new);

  /**
   * Takes a SymbolTradeSubscribers from the pool with this thread's argument; a reused one is revived with the id, which may be null.
   */
  public static final SymbolTradeSubscribers createSymbolTradeSubscribers(UUID oid) {
    final SymbolTradeSubscribers.SymbolTradeSubscribersPoolFactoryItemCreateArgument arg = _symbolTradeSubscribersPoolGetArgument.get();
    final SymbolTradeSubscribers val = SymbolTradeSubscribers._entityPool.get(arg.init(oid));
    if (!arg.wasCreated) val.undispose(oid);
    return val;
  }

  public static final SymbolTradeSubscribers createSymbolTradeSubscribers() {
    final SymbolTradeSubscribers val = createSymbolTradeSubscribers(null);
    val.ensureOId();
    return val;
  }

  /**
   * TopOfBook is not pooled: every call makes a new one with the id given.
   */
  public static final TopOfBook createTopOfBook(UUID oid) { return new TopOfBook(oid); }

  public static final TopOfBook createTopOfBook() { return createTopOfBook(new UUID()); }

  /**
   * TopOfBookSubscribers is not pooled: every call makes a new one with the id given.
   */
  public static final TopOfBookSubscribers createTopOfBookSubscribers(UUID oid) { return new TopOfBookSubscribers(oid); }

  public static final TopOfBookSubscribers createTopOfBookSubscribers() { return createTopOfBookSubscribers(new UUID()); }

  /**
   * LastTrades is not pooled: every call makes a new one with the id given.
   */
  public static final LastTrades createLastTrades(UUID oid) { return new LastTrades(oid); }

  public static final LastTrades createLastTrades() { return createLastTrades(new UUID()); }

  /**
   * TradeSubscribers is not pooled: every call makes a new one with the id given.
   */
  public static final TradeSubscribers createTradeSubscribers(UUID oid) { return new TradeSubscribers(oid); }

  public static final TradeSubscribers createTradeSubscribers() { return createTradeSubscribers(new UUID()); }

  @Override
  public final short getOfid() {
    return OFID;
  }

  /**
   * Builds the object of the type, bound to the id, from the packet. Only Quark encoding is known.
   */
  @Override
  public final IStoreObject create(short type, UUID targetUuid, IStoreObject.EncodingType encoding, PktPacket packet) {
    switch (encoding) {
      case Quark: {
        switch (type) {
          case ID_Repository: return createRepository(targetUuid).deserialize(packet);
          case ID_EODStatus: return createEODStatus(targetUuid).deserialize(packet);
          case ID_SymbolTopOfBook: return createSymbolTopOfBook(targetUuid).deserialize(packet);
          case ID_SymbolTopOfBookSubscribers: return createSymbolTopOfBookSubscribers(targetUuid).deserialize(packet);
          case ID_SymbolLastTrade: return createSymbolLastTrade(targetUuid).deserialize(packet);
          case ID_SymbolTradeSubscribers: return createSymbolTradeSubscribers(targetUuid).deserialize(packet);
          case ID_TopOfBook: return createTopOfBook(targetUuid).deserialize(packet);
          case ID_TopOfBookSubscribers: return createTopOfBookSubscribers(targetUuid).deserialize(packet);
          case ID_LastTrades: return createLastTrades(targetUuid).deserialize(packet);
          case ID_TradeSubscribers: return createTradeSubscribers(targetUuid).deserialize(packet);
          default: throw new RuntimeException("unknown object type: " + type);
        }
      }
      default: throw new RuntimeException("unknown encoding type: " + encoding);
    }
  }

  @Override
  public final short getVfid() {
    return VFID;
  }

  @Override
  public final MessageView create(short mid) {
    throw new RuntimeException("unknown message type: " + mid);
  }

  @Override
  public final MessageView wrap(short mid, int encoding, Object whence) {
    throw new RuntimeException("unknown message type: " + mid);
  }
}
