/*
 * Picks a VPN server and then brings the VPN up, reporting every outcome through data's state or a
 * StateChanger stop. Selection runs on the IO dispatcher. The selector's servers are grouped by
 * priority, and each group is measured concurrently on a ten-thread pool. The first group with a
 * usable result supplies the server with the best bytes-per-cost ratio. Progress, log and ping
 * callbacks are relaunched as coroutines on the calling scope instead of running on worker
 * threads, and once a server is chosen the connection steps run in a fixed order.
 */
package com.obsalor.tahiti.coreservice.bg

import base.util.log.Logger
import cloud.brisarex.core.bean.VPNServer
import com.obsalor.tahiti.coreservice.ping.PingResult
import com.obsalor.tahiti.coreservice.ping.PingTester
import common.vpn.model.error.ErrorCode
import common.vpn.service.state.StateChanger
import java.math.BigDecimal
import java.math.RoundingMode
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorCompletionService
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Holds no state of its own beyond the controller and the shared Data it reads and updates.
 */
class StartVpnAction(private val controller: ServiceController, private val data:BaseService.Data){
    /**
     * Being an extension on CoroutineScope, start can only be called inside a scope, and that
     * scope is what the selector callbacks launch into.
     */
    suspend fun CoroutineScope.start(){

        try{
            RunGuard.reset()

            // The async block is awaited at once, so start suspends until selection ends. Its
            // value is the chosen server, or null when there is no selector or no usable result.
            val best = this.async(Dispatchers.IO){
                val bestServerCallback = object: BestServerSelector.SelectorCallback {
                    override fun onProgress(value: Int) {
                        // Each callback launches a coroutine on the outer scope, so the worker
                        // thread only schedules the update.
                        this@start.launch {
                            data.callback.progress(value)
                        }
                    }

                    override fun onLog(log:String) {
                        this@start.launch {
                            data.callback.status("")
                            data.callback.log(log)
                        }
                    }

                    override fun onResult(result: PingResult?) {
                        this@start.launch {
                            data.callback.result(result,false)
                        }
                    }
                }
                if (data.bestServerSelector != null) {
                    val best = data.bestServerSelector!!.run {
                    callback = bestServerCallback
                    bestServer = null
                    // cancel() is called before executor is reassigned, so it acts on whatever an
                    // earlier run left.
                    cancel()
                    // At most ten tests run at once; a larger group queues the rest.
                    executor = Executors.newFixedThreadPool(10)
                    completionService = ExecutorCompletionService(executor)
                    // Integer division gives an initial step, e.g. 4 servers gives 12. An empty list
                    // reports no step and ends in NO_SERVER below.
                    if (servers.isNotEmpty()) callback?.onProgress(50 / servers.size)

                    // Servers are tested group by group, in ascending priority order
                    val groups = HashMap<Int, MutableList<VPNServer>>()
                    for (i in 0 until servers.size) {
                        val server = servers[i]
                        val priority = server.priority
                        var list = groups[priority]
                        if (list == null) {
                            list = ArrayList()
                            groups[priority] = list
                        }
                        list.add(server)
                    }
                    // HashMap key order is unspecified, hence the sort. For example, priorities
                    // {3, 1, 2} are tested as 1, 2, 3.
                    val keys = ArrayList(groups.keys)
                    keys.sort()

                    var selected: VPNServer? = null
                    var selectedRatio: BigDecimal? = null
                    for (priority in keys) {
                        val group = groups[priority]!!
                        var submitted = 0
                        for (server in group) {
                            // Thread.interrupted() clears the flag it reads. A break here leaves
                            // the rest of the group untested.
                            if (Thread.interrupted() || executor.isShutdown) {
                                break
                            }
                            completionService.submit(TestTask(server))
                            submitted++
                        }
                        // Only submitted tasks are waited for.
                        val size = submitted
                        // Each group starts without a choice. selectedRatio is cleared at the end
                        // of a group only when that group found nothing.
                        selected = null
                        var cost = 0L
                        for (i in 0 until size) {
                            if (Thread.interrupted() || executor.isShutdown) {
                                break
                            }
                            try {
                                val result = completionService.take().get()
                                Logger.info("BestServer", "testing result: $result")
                                callback?.onLog(result.toString())
                                // Results with zero bytes or zero cost are ignored, which also
                                // keeps the divisor non-zero.
                                if (result.server != null && result.bytes > 0L && result.cost > 0L) {
                                    // For example, 500000 bytes over a cost of 250 gives
                                    // 2000.000000.
                                    val ratio = BigDecimal(result.bytes)
                                        .divide(BigDecimal(result.cost), 6, RoundingMode.HALF_UP)
                                    val candidate = result.server
                                    // The highest ratio wins; on a tie the later result replaces the earlier one
                                    if (selected == null || selectedRatio == null || ratio >= selectedRatio) {
                                        cost = result.cost
                                        selectedRatio = ratio
                                        selected = candidate
                                    }
                                }
                            } catch (e: InterruptedException) {
                                // An interrupt is kept, so the check above ends the wait; a failed
                                // result skips that server and the loop goes on to the next one.
                                e.printStackTrace()
                                Thread.currentThread().interrupt()
                            } catch (e: ExecutionException) {
                                e.printStackTrace()
                            } finally {
                                // This runs after a failed get too. With size 4 it reports 25, 50,
                                // 75 and 100.
                                callback?.onProgress((i + 1) * 100 / size)
                            }
                        }
                        callback?.onLog("best=" + (selected?.name ?: "null") + " cost=" + cost)
                        Logger.info("BestServer", "testing result @best server: " + (selected?.name ?: "null") + " cost=" + cost)
                        if (selected != null) {
                            // A usable result ends the search, so lower-priority groups are never
                            // tested.
                            break
                        }
                        selectedRatio = null
                    }

                    if (selected != null) {
                        val result: PingResult? = try {
                            // The ping result is only reported. A failure yields null but keeps
                            // the selection.
                            PingTester.create(selected.host).setTimeout(1000).count(3).run()
                        } catch (e: Exception) {
                            Logger.error("BestServer", "error", e)
                            null
                        }
                        callback?.onResult(result)
                        Logger.debug("BestServer", "result = $result")
                    }
                    // bestServer is set to null when no group produced a server.
                    bestServer = selected
                    selected
                }
                best
                } else {
                    null
                }
            }.await()

            if (best == null) {
                // Both a missing selector and an empty or failed selection end here.
                StateChanger.stop(controller,ErrorCode.NO_SERVER)
                return
            }

            // The state becomes Connecting before any connection work. Connected is set only after
            // startVpnService returns without throwing.
            data.changeState(BaseService.State.Connecting,ErrorCode.NONE,0)
            data.serverSelection = ServerSelection(best,1)

            controller.prepareConnection()

            // The pool is in place before the VPN service starts. A process failure is logged and
            // stops the service with PROCESS_DIED.
            data.processPool = GuardedProcessPool { e ->
                Logger.logException(e)
                StateChanger.stop(controller,ErrorCode.PROCESS_DIED)
            }

            controller.startVpnService()

            // Without a selector, the usage is set to 0.
            data.usageMonitor?.setUsage(data.bestServerSelector?.count ?: 0)
            data.changeState(BaseService.State.Connected,ErrorCode.NONE,0,true)
        }catch (ignored:CancellationException){

        }catch (e: UnknownHostException) {
            StateChanger.stop(controller,ErrorCode.UNKNOWN_HOST)
        } catch (e: Throwable) {
            // A NullConnectionException maps to NULL_CONNECTION. Any other ServiceException or
            // unexpected Throwable maps to CONNECT_FAILED, and only the latter goes through
            // Logger.
            if (e is ServiceException) {
                e.printStackTrace()
                if (e is VpnService.NullConnectionException) {
                    StateChanger.stop(controller,ErrorCode.NULL_CONNECTION)
                } else {
                    StateChanger.stop(controller,ErrorCode.CONNECT_FAILED)
                }
            } else {
                Logger.logException(e)
                StateChanger.stop(controller,ErrorCode.CONNECT_FAILED)
            }
        } finally {
            // This runs on every exit, including the early NO_SERVER return and a silently caught
            // CancellationException.
            data.job = null
        }
    }
}
