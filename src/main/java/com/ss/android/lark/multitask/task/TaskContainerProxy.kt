/*
 * Forwards each TaskContainer call unchanged to a replaceable implementation held in
 * `internalImpl`, so callers can hold one singleton container.
 */
package com.ss.android.lark.multitask.task

import android.os.Bundle
import android.os.RemoteException

object TaskContainerProxy : TaskContainer
{
	// Must be assigned before any call; otherwise each forwarding method throws
	// UninitializedPropertyAccessException.
	lateinit var internalImpl : TaskContainer

	// Returns the current implementation itself, bypassing the proxy.
	fun delegate() : TaskContainer = internalImpl

	override fun isEmpty() = internalImpl.isEmpty()

	override fun size() = internalImpl.size()

	override fun notifyTaskWillEnterForeground( taskIdentifier: String )
	{
		internalImpl.notifyTaskWillEnterForeground( taskIdentifier )
	}

	override fun addTask( task: Task ) = internalImpl.addTask( task )

	override fun terminateTask( taskIdentifier: String )
	{
		internalImpl.terminateTask( taskIdentifier )
	}

	override fun fetchTask( task: Task, callback: TaskCallback? )
	{
		internalImpl.fetchTask( task, callback )
	}

	override fun restoreTask( taskSnapshot: TaskSnapshot, task: Task )
	{
		internalImpl.restoreTask( taskSnapshot, task )
	}

	override fun saveTaskState( task: Task, outState: Bundle )
	{
		internalImpl.saveTaskState( task, outState )
	}

	// Declared so Java callers see the checked RemoteException, which passes through from the
	// implementation.
	@Throws( RemoteException::class )
	override fun startTask( task: Task, container: TaskContainer, starter: TaskStarter )
	{
		internalImpl.startTask( task, container, starter )
	}
}
